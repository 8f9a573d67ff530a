/*
 * Holds the parameters of one coefficient-form feature and turns them into weak-form equation
 * strings for an element writer. Parameter specs come from the CoeffFeatureSpec of the Coeff that
 * owns the containing list, which is reached through getXmeshScopeDot. doParamEntityInitialize
 * uses that spec to register the parameters, and lookupSpec uses it to resolve one.
 * toElementSyntax collects the dependent variable names and their in-plane coordinate names, then
 * calls buildExpression for each source-term row and each selected domain. buildExpression reads
 * the parameter arrays and builds the text with the static string helpers. Each expression is
 * name-resolved, translated and added to one ElEqW, whose output becomes a one-element list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.element.ElEqW;
import com.zentaria.model.internal.Coeff;
import com.zentaria.model.internal.CoeffFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityTag;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.Shape;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.nativeutil.ExpressionTranslator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CoeffFeatureImpl extends ParameterEntityImpl implements CoeffFeature
{
    protected CoeffFeatureImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return ModelPackage.Literals.COEFF_FEATURE;
    }

    public String getStabilization()
    {
        return (String)eGet(ModelPackage.Literals.COEFF_FEATURE__STABILIZATION, true);
    }

    public void setStabilization(String newStabilization)
    {
        eSet(ModelPackage.Literals.COEFF_FEATURE__STABILIZATION, newStabilization);
    }

    @SuppressWarnings("unchecked")
    public EList<String> getLoadcases()
    {
        return (EList)eGet(ModelPackage.Literals.COEFF_FEATURE__LOADCASES, true);
    }

    public void createReset(CoeffFeature allNewEnt, boolean allchange)
    {
        super.createReset(allNewEnt, allchange);
        // When allchange is false, only the stabilization is copied across, and only if it
        // differs. The cast needs allNewEnt to be a CoeffFeatureImpl, and the equals call needs a
        // non-null current stabilization.
        if (!allchange)
        {
            String cur = getStabilization();

            if (!cur.equals(((CoeffFeatureImpl)allNewEnt).getStabilization()))
                ((CoeffFeatureImpl)allNewEnt).setStabilization(cur);
        }
    }

    public ModelEntityTag getStudy()
    {
        // The study tag is whatever getAnalysisTag reports for this entity.
        return getAnalysisTag();
    }

    @Override
    public void doParamEntityInitialize()
    {
        // Registers one parameter per key of the owning Coeff's spec. The keys come from a
        // HashMap, so registration order is unspecified, and keys a, q, ea and da share one spec
        // object.
        CoeffImpl xc = (CoeffImpl)getXmeshScopeDot();
        CoeffFeatureSpec spec = xc.getSpec();
        for (String ps : spec)
            addParameter(ps, spec.getSpec(ps));
    }
    
    /**
     * Builds the text sum of pairwise products, e.g. {"a","b"} and {"x","y"} give (a)*(x)+(b)*(y).
     * Both arrays must be non-empty and of equal length, and every entry must be non-blank after
     * trimming, or a RuntimeException is thrown.
     */
    private static String productSum(String[] arg1, String[] arg2)
    {
        if (arg1 == null || arg1.length == 0 || arg2 == null || arg2.length == 0 || arg1.length != arg2.length)
            throw new RuntimeException("Internal error in coeff.");

        String out = "";
        for (int i = 0; i < arg1.length; ++i)
        {
            String curA1 = arg1[i];
            String curA2 = arg2[i];
            if (curA1 != null && curA2 != null)
            {
                curA1 = curA1.trim();
                curA2 = curA2.trim();
            }
            if (curA1 == null || curA1.length() == 0 || curA2 == null || curA2.length() == 0)
                throw new RuntimeException("Internal error in coeff.");

            if (out.length() != 0)
                out += "+";
            out += "(" + curA1 + ")*(" + curA2 + ")";
        }
        if (out.length() == 0)
            out = "0";
        return out;
    }
    
    /**
     * Pairs arg1 with each entry of arg2, e.g. "u" and {"p","q"} give {"(u)*(p)","(u)*(q)"}. The
     * entries of arg2 are trimmed but arg1 is used as given, and null or blank input throws.
     */
    private static String[] multiplyEach(String arg1, String[] arg2)
    {
        if (arg2 == null || arg2.length == 0 || arg1 == null || arg1.length() == 0)
            throw new RuntimeException("Internal error in coeff.");

        String[] out = new String[arg2.length];
        for (int i = 0; i < arg2.length; ++i)
        {
            String curA2 = arg2[i];
            if (curA2 != null)
                curA2 = curA2.trim();
            if (curA2 == null || curA2.length() == 0)
                throw new RuntimeException("Internal error in coeff.");

            out[i] = "(" + arg1 + ")*(" + curA2 + ")";
        }
        return out;
    }
    
    /**
     * Combines two equal-length arrays entry by entry. Subtracting gives a-(b) and adding gives
     * a+b, so {"0"} and {"k"} give {"0-(k)"} or {"0+k"}. Null or blank entries throw.
     */
    private static String[] addOrSubtractEach(String[] arg1, String[] arg2, boolean subtract)
    {
        if (arg1 == null || arg1.length == 0 || arg2 == null || arg2.length == 0 || arg1.length != arg2.length)
            throw new RuntimeException("Internal error in coeff.");
        String[] out = new String[arg1.length];
        for (int i = 0; i < arg1.length; ++i)
        {
            String curA1 = arg1[i];
            String curA2 = arg2[i];
            if (curA1 != null && curA2 != null)
            {
                curA1 = curA1.trim();
                curA2 = curA2.trim();
            }
            if (curA1 == null || curA1.length() == 0 || curA2 == null || curA2.length() == 0)
                throw new RuntimeException("Internal error in coeff.");

            if (subtract)
                out[i] = curA1 + "-(" + curA2 + ")";
            else
                out[i] = curA1 + "+" + curA2;
        }
            
        return out;
    }
    
    /*
     * Builds field + ["T"] + name for each entry of nameArg, wrapped in test(...) when isTest is set.
     */
    private static String[] buildTestTerms(String[] nameArg, String field, int index, boolean isTest)
    {
        if (nameArg == null || nameArg.length == 0) 
            throw new RuntimeException("Internal error in coeff.");
        if (field == null || field.length() == 0)
            throw new RuntimeException("Internal error in coeff.");
        if (index < 0 || index > nameArg.length)
            throw new RuntimeException("Internal error in coeff.");
        
        // index may equal nameArg.length, and then no T is inserted, while a smaller index inserts
        // it. For example, names {"x","y"}, field "u", index 1 and isTest give
        // {"test(uTx)","test(uTy)"}, while index 2 gives {"test(ux)","test(uy)"}.
        String prefix = "";
        if (nameArg.length > index)
            prefix = "T"; 
        String[] out = new String[nameArg.length];
        for (int i = 0; i < nameArg.length; ++i)
        {
            if (isTest)
                out[i] = "test(" + field + prefix + nameArg[i] + ")";
            else
                out[i] = field + prefix + nameArg[i];
        }
        return out;
    }
    
    /**
     * Multiplies a text matrix by a text vector row by row, e.g. {{"a","b"}} and {"x","y"} give
     * {"(a)*(x)+(b)*(y)"}. Each row must match the vector length and no entry may be null or
     * empty; unlike productSum, entries are not trimmed.
     */
    private static String[] matrixVectorProduct(String[][] arg1, String[] arg2)
    {
        if (arg1 == null || arg1.length == 0 || arg2 == null || arg2.length == 0)
            throw new RuntimeException("Internal error in coeff.");
        String[] out = new String[arg1.length];
        for (int i = 0; i < arg1.length; ++i)
        {
            if (arg1[i] == null || arg1[i].length != arg2.length)
                throw new RuntimeException("Internal error in coeff.");
            out[i] = "";
            for (int n = 0; n < arg1[i].length; ++n)
            {
                if (arg1[i][n] == null || arg1[i][n].length() == 0 || arg2[n] == null || arg2[n].length() == 0)
                    throw new RuntimeException("Internal error in coeff.");
                if (out[i].length() != 0)
                    out[i] += "+";
                out[i] += "(" + arg1[i][n] + ")*(" + arg2[n] + ")";
            }
            if (out[i].length() == 0)
                out[i] = "0";
        }
        return out;
    }

    /**
     * Builds the weak-form text for equation row index2. index1 is the domain dimension passed by
     * toElementSyntax, dim the coordinate count, n the coordinate names of variable index2, nvar
     * the variable count and vFieldV the variable names. The first index of each parameter selects
     * the row and the second the variable.
     */
    private String buildExpression(int index1, int dim, String[] n, int index2, int nvar, Vector<String> vFieldV)
        throws FlException {

        String[][] a = readMatrix(paramValue("a"), getSpec("a"));
        String[][][] al = read3DArray(paramValue("al"), getSpec("al"));
        String[][][] be = read3DArray(paramValue("be"), getSpec("be"));
        String[][][][] c = read4DArray(paramValue("c"), getSpec("c"));
        String[][] da = readMatrix(paramValue("da"), getSpec("da"));
        String[][] ea = readMatrix(paramValue("ea"), getSpec("ea"));
        String[] f = getStringArray("f");
        String[][] ga = readShrinkedMatrix(paramValue("ga"), getSpec("ga"));
        String[][] q = readMatrix(paramValue("q"), getSpec("q"));
        String[] g = getStringArray("g");

        String expr = "";

        // Test functions of the gradient of variable index2, one per coordinate, which close the
        // flux part at the end.
        String[] testX = buildTestTerms(n, vFieldV.get(index2), index1, true);
        String testField = "test(" + vFieldV.get(index2) + ")";

        // Flux accumulator with one entry per coordinate, seeded with 0 so the first addition has
        // a left operand.
        String[] iDamp = new String[dim];
        for (int i = 0; i < dim; ++i)
            iDamp[i] = "0";

        // Add the ea and da contributions
        String term = "";
        for (int i = 0; i < nvar; ++i)
        {
            if (term.length() > 0)
                term += "+";
            term += "(" + ea[index2][i] + ")*" + vFieldV.get(i) + "tt";
        }
        for (int i = 0; i < nvar; ++i)
        {
            if (term.length() > 0)
                term += "+";
            term += "(" + da[index2][i] + ")*" + vFieldV.get(i) + "t";
        }

        String[] tempT;
        // Add the a contributions
        for (int i = 0; i < nvar; ++i)
        {
            if (term.length() > 0)
                term += "+";
            term += "(" + a[index2][i] + ")*" + vFieldV.get(i);
        }
        String[] d1Damp = null;
        // Add the be contributions
        for (int i = 0; i < nvar; ++i)
        {
            if (term.length() != 0)
                term += "+";
            // Gradient names of variable i without a test() wrapper, dotted with the be vector for
            // row index2 and variable i.
            tempT = buildTestTerms(n, vFieldV.get(i), index1, false);
            term += productSum(be[index2][i], tempT);
        }
        // Add the f contributions
        term += "-(" + f[index2] + ")";

        // Add g and q for the last index
        if (index1 == dim - 1)
        {
            // Only a domain whose dimension is one less than the coordinate count gets g and q.
            // With 3 coordinates, that is a domain of dimension 2.
            term += "-(" + g[index2] + ")";
            for (int i = 0; i < nvar; ++i)
            {
                if (term.length() > 0)
                    term += "+";
                term += "(" + q[index2][i] + ")*" + vFieldV.get(i);
            }
        }
        // The whole scalar part is negated and multiplied by the test function of variable index2,
        // so a term t becomes -(t)*test(u).
        term = "-(" + term + ")";

        expr += term + "*" + testField;

        // Add the c contributions
        for (int i = 0; i < nvar; ++i)
        {
            tempT = buildTestTerms(n, vFieldV.get(i), index1, false);
            // c[index2][i] is a dim-by-dim matrix, so each product adds one text term to every
            // coordinate entry of the flux.
            iDamp = addOrSubtractEach(iDamp, matrixVectorProduct(c[index2][i], tempT), false);
        }
        // Add the al contributions
        for (int i = 0; i < nvar; ++i)
            iDamp = addOrSubtractEach(iDamp, multiplyEach(vFieldV.get(i), al[index2][i]), false);
        // Subtract ga
        iDamp = addOrSubtractEach(iDamp, ga[index2], true);
        // Wraps each flux entry so that the product in productSum binds to the whole sum.
        for (int j = 0; j < dim; ++j)
            iDamp[j] = "(" + iDamp[j] + ")";

        // The flux, dotted with the test gradient, is subtracted after the scalar part.
        expr += "-(" + productSum(iDamp, testX) + ")";

        return expr;
    }

    /**
     * Reads a matrix stored column by column, always from position 0 of each slot. For dims 2 by
     * 3, entry (1,2) comes from slot 2*2+1 = 5.
     */
    private String[][] readMatrix(ParamValue arg, ParamSpec spec)
    {
        int[] d = spec.getDims(1);
        String tem[][] = new String[d[0]][d[1]];
        for (int i = 0; i < d[0]; ++i)
        {
            for (int j = 0; j < d[1]; ++j)
            {
                int index = j * d[0] + i;
                tem[i][j] = arg.get(index, 0);
            }
        }
        return tem;
    }

    private String[][] readShrinkedMatrix(ParamValue arg, ParamSpec spec)
    {
        return arg.getShrinked(spec);
    }

    /**
     * Works like readMatrix, but each slot yields a vector whose length is read from the value
     * itself, so inner arrays can differ in length.
     */
    private String[][][] read3DArray(ParamValue arg, ParamSpec spec) throws FlException
    {
        int[] d = spec.getDims(1);
        String tem[][][] = new String[d[0]][d[1]][];
        for (int i = 0; i < d[0]; ++i)
        {
            for (int j = 0; j < d[1]; ++j)
            {
                int index = j * d[0] + i;
                tem[i][j] = new String[arg.length(index)];
                for (int k = 0; k < tem[i][j].length; ++k)
                    tem[i][j][k] = arg.get(index, k);
            }
        }
        return tem;
    }

    /**
     * Outer indices use the column-major slot from getDims(1), and inner indices use a
     * column-major position from getDims(2). With inner dims 2 by 2, entry (1,1) is position 1*2+1
     * = 3.
     */
    private String[][][][] read4DArray(ParamValue arg, ParamSpec spec) throws FlException
    {
        int[] ds = spec.getDims(1);
        String[][][][] out = new String[ds[0]][ds[1]][][];
        for (int i = 0; i < ds[0]; ++i)
        {
            for (int j = 0; j < ds[1]; ++j)
            {
                int index = j * ds[0] + i;
                int[] dsFull = spec.getDims(2);
                out[i][j] = new String[dsFull[0]][dsFull[1]];
                for (int k = 0; k < dsFull[0]; ++k)
                {
                    for (int l = 0; l < dsFull[1]; ++l)
                    {
                        int indexFull = l * dsFull[0] + k;
                        out[i][j][k][l] = arg.get(index, indexFull);
                    }
                }
            }
        }
        return out;
    }

    private ParamValue paramValue(String name)
    {
        return getParamValue(name);
    }

    @Override
    protected ParamSpec lookupSpec(String ident)
    {
        CoeffImpl xc = (CoeffImpl)getXmeshScopeDot();
        CoeffFeatureSpec spec = xc.getSpec();
        return spec.getSpec(ident);
    }

    @Override
    public List<String> toElementSyntax()
    {
        Model m = getModel();
        Coeff co = getXmeshScopeDot();
        ElEqW EqW = new ElEqW();
        IUnitConverter conv = getConverter();
        IVariableData vd = m.physics().getVarData();
        // Loop over all source terms:
        int sinum = getStringArray("f").length; // num source terms = rows/dim/comps in g, f, etc

        // nx is the column count of ga's first row, or 0 when there are no rows. Every coordinate
        // list found below must have that length.
        int nx = sinum == 0 ? 0 : getDblStringArray("ga")[0].length;

        // vFieldV collects dependent variable names in field, shape and variable order. lar holds
        // each variable's coordinate names at the same position.
        Vector<String> vFieldV = new Vector<String>();
        String[][] lar = new String[sinum][];
        // Dependent variables
        String[] vf = co.field();
        for (String v1 : vf)
        {
            String[] sNames = m.field(v1).shape();
            if (sNames == null || sNames.length == 0)
                throw new FlException("No_defined_shape_function_found.");
            for (String s1 : sNames)
            {
                Shape s2 = m.shape(s1);
                String[] vName = s2.fieldVariable();
                String[] coord = m.frame(s2.frame()).inPlaneCoord();
                if (coord == null || coord.length != nx)
                    throw new FlException("Wrong_number_of_coordinates_specified.");
                for (String v : vName)
                {
                    vFieldV.add(v);
                    lar[vFieldV.size() - 1] = coord; // Coord depend on var
                }
            }
        }
        // Each source-term row must match exactly one dependent variable, so the counts must be
        // equal.
        if (vFieldV.size() != sinum)
            throw new RuntimeException("Internal error in coeff.");
        // Either one integration rule serves all rows or there is one rule per row; any other
        // count throws.
        String[] iRule = co.intRule();
        if (iRule.length != 1 && iRule.length != sinum)
            throw new FlException("Wrong_number_of_intrules.");
        DomainInfo[] rDom = getDomainInfo(SelectionEntityImpl.OUTDOMS.BOTH);
        // With no selected domain, no equations are written and an empty list is returned.
        if (rDom.length == 0)
            return new Vector<String>(0);

        for (int r = 0; r < sinum; ++r) // Source term rows
        {
            // Add the equation for each "active" domain
            for (DomainInfo dii : rDom)
            {
                // The domain dimension decides the T prefix on gradient names and whether g and q
                // are included.
                String s = buildExpression(dii.edim, nx, lar[r], r, sinum, vFieldV);

                // Names are first expanded under this feature's scope, then passed through
                // checkRemoveRoot and ExpressionTranslator, in that order.
                s = vd.replaceWithCompleteNames(s, shortScopeDot());
                s = vd.checkRemoveRoot(s);
                s = ExpressionTranslator.translate(s, conv, new boolean[] { false });
                int ind; // one-based index of the integration rule
                String dname; // name of integration meassure
                if (iRule.length == 1)
                {
                    // The rule list is zero-based, so 1 is added; the second rule in the list
                    // gives ind 2.
                    ind = m.intRule().index(iRule[0]) + 1;
                    dname = ((IntRuleImpl)m.intRule(iRule[0])).getDvolName();
                }
                else
                {
                    ind = m.intRule().index(iRule[r]) + 1; // rule index
                    dname = ((IntRuleImpl)m.intRule(iRule[r])).getDvolName();
                }
                String fl[] = {};
                EqW.addEq(s, dname, ind, fl, dii);
            }
        }
        // All equations go through one writer and come back as a single string in a one-element
        // list.
        ElementWriter w = new ElementWriter();
        EqW.toElemSyntax(w);
        Vector<String> result = new Vector<String>(1);
        result.add(w.toString());
        return result;
    }

    @Override
    public String getContainerID() {
        return "";
    }

    @Override
    protected String getOwnModel() {
        return "CoeffFeature";
    }
    
    /**
     * Gets the Coeff that owns the list containing this CoeffFeature.
     *
     * @return the owning Coeff
     */
    private Coeff getXmeshScopeDot()
    {
        // Throws ClassCastException when the grandparent container is not a Coeff, so the feature
        // must sit inside a list owned by a Coeff.
        return (Coeff)getContainer().getContainer();
    }
}
