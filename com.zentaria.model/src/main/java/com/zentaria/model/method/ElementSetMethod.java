/*
 * Writes an element set as element syntax text, pairing each expression variable with its expanded
 * expression for every selected domain. Inactive sets and sets without expressions produce an
 * empty list; otherwise the result holds one string.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.element.ElElemSet;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * ***************************************************
 * Method proxy for an ElementSet object
 * ******************************************************
 */
public class ElementSetMethod extends ExprMethod
{
    /**
	 * Constructor.
     */     
    public ElementSetMethod(PrimitiveModelEntity pme)
    {
        super(pme);
    }

    @Override
    protected VariableInfo createVariableInfo()
    {
        // Element set variables are xmesh variables grouped under "Element_set_variables" and are
        // not offered for plotting.
        return VariableInfo.xmesh(getMe()).group("Element_set_variables").doPlot(false);
    }

    @Override
    public List<String> toElementSyntax()
    {
        if (!isActive())
        {
	       return new ArrayList<String>(0);
        }
        DomainInfo[] dinf = getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
        Expr me = getMe();
        
        ElElemSet e = new ElElemSet();
        IUnitConverter unitConv = getConverter();
        
        // Get the variables
        List<? extends Expression> exprList = me.getExpressionValues();
        if (exprList.size()==0)
        	return new ArrayList<String>(0);
        
        String[] vars = new String[exprList.size()];
        String[] exprs = new String[exprList.size()];
        
        IVariableData vd = getModel().physics().getVarData();
        
        int cnt = 0;

        String dot = scopeDot();
        
        for (Expression expr : exprList)
        {
        	// Variable names get full scoped names with the root removed. Expressions are
        	// expanded, stripped of the root and then unit-converted. vars[k] stays paired with
        	// exprs[k].
        	vars[cnt] = vd.replaceWithCompleteNames(expr.getTag(), dot);
        	vars[cnt] = vd.checkRemoveRoot(vars[cnt]);
        	exprs[cnt] = getExpanded(me, expr.getTag());
            exprs[cnt] = vd.checkRemoveRoot(exprs[cnt]);
        	exprs[cnt] = ExpressionUtil.convertUnits(exprs[cnt], unitConv);

            cnt++;
        }
        
        // Check inherited
        boolean inherit = me.selection().isInheriting();
        
        // Max edim
        int maxEdim = -1;		// max geometric dimension
        // maxEdim stays -1 when the selection does not inherit, so the mean replacement below
        // never applies.
        if (inherit)
        {
	        for (DomainInfo info : dinf)
	        {
	        	if (info.edim > maxEdim)
	        		maxEdim = info.edim;
	        }
        }
                
        
        for (DomainInfo info : dinf)
        {        	
        	// When inheriting, domains below the highest dimension get the mean of each variable
        	// instead of its expression. Example: domains of edim 3 and 2 with variable u give u's
        	// expression on the edim-3 domain and "mean(u)" on the edim-2 one.
        	String[] exprs2 = new String[exprs.length];
        	// Replace non-maxEdim with mean
        	if (inherit && info.edim < maxEdim)
        	{
	        	for (int k=0; k < exprs.length; k++)
	        		exprs2[k] = "mean(" + vars[k] + ")";	        	
        	}
        	else
        	{
        		// Each domain gets its own array, so exprs itself is never handed to addVar.
        		System.arraycopy(exprs, 0, exprs2, 0, exprs.length);
        	}

        	e.addVar(vars, exprs2, info);
        }

        ElementWriter w = new ElementWriter();

        e.toElemSyntax(w);

        Vector<String> elementSyntaxStrings = new Vector<String>(1);
        elementSyntaxStrings.add(w.toString());
        return elementSyntaxStrings;
    }
}
