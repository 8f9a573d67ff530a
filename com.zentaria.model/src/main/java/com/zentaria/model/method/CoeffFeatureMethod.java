/*
 * Turns a coefficient-form feature into element syntax. It first gathers the dependent variables
 * of the owning Coeff's fields, together with each variable's in-plane coordinates. It then builds
 * one weak-form expression for each equation and each selected domain, using the parameter arrays
 * a, al, be, c, da, ea, f, ga, q and g. Each expression has its names completed and its root
 * removed by the variable data, has its units converted, and is added to an ElEqW with the chosen
 * integration rule's index and volume-element name. Small static string helpers build the sums,
 * products and signed combinations, and they throw on empty or mismatched input.
 */
package com.zentaria.model.method;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.element.ElEqW;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.List;
import java.util.Vector;

public class CoeffFeatureMethod extends ParameterEntityMethod
{
  public CoeffFeatureMethod(PrimitiveModelEntity entity) {
    super(entity);
  }

  @Override
  public ParameterEntity getMe()
  {
    return (ParameterEntity)(getEntity());
  }

  private Coeff getCoeff()
  {
    // The entity's container's container must be a Coeff, otherwise the cast throws.
    return (Coeff)getMe().getContainer().getContainer();
  }

  @Override
  public List<String> toElementSyntax()
  {
    Model m = getModel();
    Coeff ct = getCoeff();

    ElEqW w = new ElEqW();

    IUnitConverter cnv = getConverter();
    IVariableData vd = m.physics().getVarData();

    // The number of equations is the length of f, and the number of components per row of ga is
    // taken from its first row; it stays 0 when there are no equations, so an empty ga is never
    // indexed.
    int nf = getStringArray("f").length;
    int nd = nf == 0 ? 0 : getDblStringArray("ga")[0].length;

    // The position of each variable in tv is its equation and variable index everywhere below, and
    // cc holds that variable's coordinate names at the same position.
    Vector tv = new Vector();
    String[][] cc = new String[nf][];
    for (String fs : ct.field()) {
      String[] sfs = m.field(fs).shape();
      if ((sfs == null) || (sfs.length == 0)) throw new FlException("No_defined_shape_function_found.");
      for (String s : sfs) {
        Shape shf = m.shape(s);
        String[] fvs = shf.fieldVariable();
        String[] cs = m.frame(shf.frame()).inPlaneCoord();
        // Each shape's frame must supply exactly as many in-plane coordinates as ga has components
        // per row.
        if ((cs == null) || (cs.length != nd)) {
          throw new FlException("Wrong_number_of_coordinates_specified.");
        }
        for (String f : fvs) {
          tv.add(f);

          cc[(tv.size() - 1)] = cs;
        }
      }

    }

    // Equation i and variable i share one index, so the number of collected variables must match
    // the number of f entries.
    if (tv.size() != nf) {
      throw new RuntimeException(
        "Internal error in coeff.");
    }
    String[] irs = ct.intRule();
    // Either one rule is shared by all equations or each equation has its own rule.
    if ((irs.length != 1) && (irs.length != nf)) {
      throw new FlException("Wrong_number_of_intrules.");
    }
    DomainInfo[] di = getSelectionDomInfos(SelectionEntityMethod.OUTDOMS.BOTH);
    // With no selected domains the result is an empty list, not an empty element string.
    if (di.length == 0) return new Vector(0);

    for (int i = 0; i < nf; i++) {
      for (DomainInfo dit : di)
      {
        String eq = buildEquationString(dit.edim, nd, cc[i], i, nf, tv);
        eq = vd.replaceWithCompleteNames(eq, getMe().shortScopeDot());
        eq = vd.checkRemoveRoot(eq);
        eq = ExpressionUtil.convertUnits(eq, cnv, new boolean[1]);
        int index;
        String dvol;
        // The index is 1-based, so a rule at list position 0 is passed as 1.
        if (irs.length == 1) {
          index = m.intRule().index(irs[0]) + 1;
          dvol = ((IntRuleMethod)(m.intRule(irs[0]).method())).getDvolName();
        }
        else
        {
          index = m.intRule().index(irs[i]) + 1;
          dvol = ((IntRuleMethod)(m.intRule(irs[i]).method())).getDvolName();
        }
        // Each equation and domain pair is a separate entry; for example, 2 equations on 3 domains
        // give 6 entries.
        w.addEq(eq, dvol, index, new String[0], dit);
      }
    }

    // All entries are written into one string, so the returned list holds exactly one element.
    ElementWriter ew = new ElementWriter();
    w.toElemSyntax(ew);
    Vector result = new Vector(1);
    result.add(ew.toString());
    return result;
  }

  // Builds the weak-form expression of equation "in" on a domain of dimension d.
  private String buildEquationString(int d, int ncrd, String[] coord, int in, int nvar, Vector<String> fvs)
    throws FlException
  {
    // The parameter arrays are read again on every call, that is, once for each equation and
    // domain pair.
    String[][] a = getMatrixValues(getParamValue2("a"), getSpec("a"));
    String[][][] al = getRaggedMatrix3(getParamValue2("al"), getSpec("al"));
    String[][][] be = getRaggedMatrix3(getParamValue2("be"), getSpec("be"));
    String[][][][] c = getRaggedMatrix4(getParamValue2("c"), getSpec("c"));
    String[][] da = getMatrixValues(getParamValue2("da"), getSpec("da"));
    String[][] ea = getMatrixValues(getParamValue2("ea"), getSpec("ea"));
    String[] f = getStringArray("f");
    String[][] ga = getShrunkMatrix(getParamValue2("ga"), getSpec("ga"));
    String[][] q = getMatrixValues(getParamValue2("q"), getSpec("q"));
    String[] g = getStringArray("g");

    String s = "";
    // These are the test functions of the gradient components of variable in, for example test(ux)
    // and test(uy).
    String[] me = decorateNames(coord, fvs.get(in), d, true);
    String meup = "test(" + fvs.get(in) + ")";

    String[] gs = new String[ncrd];
    for (int i = 0; i < ncrd; i++) gs[i] = "0";

    // The source sum over all variables is ea*utt + da*ut + a*u plus be dotted with the gradient,
    // minus f.
    StringBuilder bld = new StringBuilder();
    for (int i = 0; i < nvar; i++) {
      if (bld.length() > 0) bld.append("+");
      bld.append("(" + ea[in][i] + ")*" + fvs.get(i) + "tt");
    }
    for (int i = 0; i < nvar; i++) {
      if (bld.length() > 0) bld.append("+");
      bld.append("(" + da[in][i] + ")*" + fvs.get(i) + "t");
    }
    for (int i = 0; i < nvar; i++) {
      if (bld.length() > 0) bld.append("+");
      bld.append("(" + a[in][i] + ")*" + fvs.get(i));
    }
    for (int i = 0; i < nvar; i++) {
      if (bld.length() != 0) bld.append("+");
      bld.append(joinProducts(be[in][i], decorateNames(coord, fvs.get(i), d, false)));
    }

    bld.append("-(" + f[in] + ")");
    // A domain one dimension below the coordinate count, for example d=1 with ncrd=2, additionally
    // gets -g and the q*u terms.
    if (d == ncrd - 1) {
      bld.append("-(" + g[in] + ")");
      for (int i = 0; i < nvar; i++) {
        if (bld.length() > 0) bld.append("+");
        bld.append("(" + q[in][i] + ")*" + fvs.get(i));
      }

    }

    // The expression so far is -(source sum)*test(u_in).
    s = s + "-(" + bld.toString() + ")" + "*" + meup;

    // gs starts as "0" per coordinate and accumulates c[in][i] times grad u_i, then al[in][i]*u_i,
    // then subtracts ga[in]. For one variable u on x,y this gives
    // 0+(c00)*(ux)+(c01)*(uy)+(u)*(al0)-(ga0) for the x component.
    for (int i = 0; i < nvar; i++) {
      String[] du = decorateNames(coord, fvs.get(i), d, false);
      gs = combineSigned(gs, dotProductRows(c[in][i], du), false);
    }
    for (int i = 0; i < nvar; i++) gs = combineSigned(gs, multiplyEach(fvs.get(i), al[in][i]), false);

    gs = combineSigned(gs, ga[in], true);

    for (int i = 0; i < ncrd; i++) gs[i] = ("(" + gs[i] + ")");
    // The gs components are then paired with the test gradients and subtracted.
    s = s + "-(" + joinProducts(gs, me) + ")";

    return s;
  }

  private String[][] getMatrixValues(ParamValue pv, ParamSpec spec)
  {
    // Values are stored column-major, at j*rows+i; for a 2x2 matrix, (1,0) is at 1 and (0,1) is at
    // 2.
    int[] mi = spec.getDims(1);
    String[][] out = new String[mi[0]][mi[1]];
    for (int i = 0; i < mi[0]; i++)
      for (int j = 0; j < mi[1]; j++)
        out[i][j] = pv.get(j * mi[0] + i, 0);
    return out;
  }

  private String[][] getShrunkMatrix(ParamValue pv, ParamSpec spec)
  {
    return pv.getShrinked(spec);
  }

  private String[][][] getRaggedMatrix3(ParamValue pv, ParamSpec spec)
    throws FlException
  {
    int[] mi = spec.getDims(1);
    // The inner length of each cell comes from the stored value's length at that cell, not from
    // the spec.
    String[][][] out = new String[mi[0]][mi[1]][];
    for (int i = 0; i < mi[0]; i++)
      for (int j = 0; j < mi[1]; j++) {
        int ix = j * mi[0] + i;
        out[i][j] = new String[pv.length(ix)];
        for (int j2 = 0; j2 < out[i][j].length; j2++) {
          out[i][j][j2] = pv.get(ix, j2);
        }
      }
    return out;
  }

  private String[][][][] getRaggedMatrix4(ParamValue pv, ParamSpec spec)
    throws FlException
  {
    int[] mi = spec.getDims(1);
    String[][][][] out = new String[mi[0]][mi[1]][][];
    for (int i = 0; i < mi[0]; i++)
      for (int j = 0; j < mi[1]; j++) {
        int ix = j * mi[0] + i;
        // Cells follow the same column-major order as the outer grid, with an inner ndim×ndim
        // block from getDims(2) where (i2,j2) is at j2*mi2[0]+i2.
        int[] mi2 = spec.getDims(2);
        out[i][j] = new String[mi2[0]][mi2[1]];
        for (int i2 = 0; i2 < mi2[0]; i2++)
          for (int j2 = 0; j2 < mi2[1]; j2++)
            out[i][j][i2][j2] = pv.get(ix, j2 * mi2[0] + i2);
      }
    return out;
  }

  private ParamValue getParamValue2(String name)
  {
    return getMe().getParamValue(name);
  }

  /**
   * Builds "(a)*(b)" pairs joined by "+", for example {"k","1"} with {"ux","uy"} gives
   * (k)*(ux)+(1)*(uy); the lengths must match and every trimmed element must be non-empty.
   */
  private static String joinProducts(String[] ex1, String[] ex2) {
    if ((ex1 == null) || (ex1.length == 0) || (ex2 == null) || (ex2.length == 0) || 
      (ex1.length != ex2.length)) {
      throw new RuntimeException("Internal error in coeff.");
    }

    StringBuilder bld = new StringBuilder();
    for (int i = 0; i < ex1.length; i++) {
      String l1 = ex1[i];
      String l2 = ex2[i];
      if ((l1 != null) && (l2 != null)) {
        l1 = l1.trim(); l2 = l2.trim();
      }
      if ((l1 == null) || (l1.length() == 0) || (l2 == null) || (l2.length() == 0)) {
        throw new RuntimeException("Internal error in coeff.");
      }
      if (bld.length() != 0) bld.append("+");
      bld.append("(" + l1 + ")*(" + l2 + ")");
    }
    String rv = bld.toString();
    if (rv.length() == 0) rv = "0";
    return rv;
  }

  /**
   * Prefixes each trimmed element with "(c)*", so "u" with {"k"} gives (u)*(k).
   */
  private static String[] multiplyEach(String c, String[] expr) {
    if ((expr == null) || (expr.length == 0) || (c == null) || (c.length() == 0)) {
      throw new RuntimeException("Internal error in coeff.");
    }
    String[] output = new String[expr.length];
    for (int i = 0; i < expr.length; i++) {
      String l = expr[i];
      if (l != null) l = l.trim();
      if ((l == null) || (l.length() == 0)) {
        throw new RuntimeException("Internal error in coeff.");
      }
      output[i] = ("(" + c + ")" + "*" + "(" + l + ")");
    }
    return output;
  }

  /**
   * Combines element by element; only a subtracted operand is wrapped, so "0" plus "(k)*(ux)"
   * gives 0+(k)*(ux), and subtracting "g" from that gives 0+(k)*(ux)-(g).
   */
  private static String[] combineSigned(String[] left, String[] right, boolean subtract) {
    if ((left == null) || (left.length == 0) || (right == null) || (right.length == 0) || 
      (left.length != right.length)) {
      throw new RuntimeException("Internal error in coeff.");
    }

    String[] output = new String[left.length];
    for (int i = 0; i < left.length; i++) {
      String l = left[i];
      String r = right[i];
      if ((l != null) && (r != null)) {
        l = l.trim(); r = r.trim();
      }
      if ((l == null) || (l.length() == 0) || (r == null) || (r.length() == 0)) {
        throw new RuntimeException("Internal error in coeff.");
      }
      if (subtract)
        output[i] = (l + "-" + "(" + r + ")");
      else {
        output[i] = (l + "+" + r);
      }
    }
    return output;
  }

  /**
   * dir may equal the coordinate count. For {x,y} and u, dir 1 gives uTx and uTy, while dir 2
   * gives ux and uy; with shift set, each name is wrapped in test(...).
   */
  private static String[] decorateNames(String[] orig, String me, int dir, boolean shift) {
    if ((orig == null) || (orig.length == 0) || (me == null) || (me.length() == 0) || (dir < 0) || 
      (dir > orig.length)) {
      throw new RuntimeException("Internal error in coeff.");
    }

    String dsh = "";
    if (orig.length > dir) dsh = "T";
    String[] output = new String[orig.length];
    for (int i = 0; i < orig.length; i++) {
      if (shift)
        output[i] = ("test(" + me + dsh + orig[i] + ")");
      else {
        output[i] = (me + dsh + orig[i]);
      }
    }
    return output;
  }

  /**
   * Each row of left is dotted with right, and every row must be as long as right.
   */
  private static String[] dotProductRows(String[][] left, String[] right) {
    if ((left == null) || (left.length == 0) || (right == null) || (right.length == 0)) {
      throw new RuntimeException("Internal error in coeff.");
    }

    String[] output = new String[left.length];
    for (int i = 0; i < left.length; i++) {
      if ((left[i] == null) || (left[i].length != right.length)) {
        throw new RuntimeException("Internal error in coeff.");
      }
      output[i] = "";
      for (int j = 0; j < left[i].length; j++) {
        if ((left[i][j] == null) || (left[i][j].length() == 0) || 
          (right[j] == null) || 
          (right[j].length() == 0)) {
          throw new RuntimeException("Internal error in coeff.");
        }
        if (output[i].length() != 0) output[i] += "+";
        output[i] += ("(" + left[i][j] + ")" + "*" + "(" + right[j] + ")");
      }
      if (output[i].length() == 0) output[i] = "0";
    }
    return output;
  }
}
