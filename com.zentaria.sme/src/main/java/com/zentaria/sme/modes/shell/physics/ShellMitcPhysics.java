/*
 * Defines the shell's strain-related variables and creates two elmitc elements on the feature's
 * selection. defineVariables takes the shell gradients of displacement and dimensionless
 * displacement, builds 2×2 tensors y, g, F and 2×1 tensors au, Q, and adds the quadratic terms
 * when the nonlinear option is set. createMitcElement receives component strings of au and Q, then
 * of y, g and F, under base names av and R, then z, h and G. It then defines products with Cᵀ and
 * builds 3×3 shell-space tensors with a correction on the out-of-plane diagonal entry. Each tensor
 * also gets a global form, and the method ends by combining them into n and m.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.ElemFeature;
import com.zentaria.model.internal.ElemList;
import com.zentaria.model.internal.Element;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;

import java.util.ArrayList;
import com.zentaria.applapi.variables.DependentVariable;

public class ShellMitcPhysics
  implements VariableDefiner
{
  /**
   * The variables are defined in dependency order. al, c and b come before the strain tensors that
   * use them, and s, p and v come before n, which reads them back with getVar.
   */
  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature)
  {
    // sdim decides below whether a is differentiated with spatialGradient (3) or gradient (any
    // other value).
    int sdim = appl.getNSDims();

    SpaceDim eq = appl.getSDim(FrameType.material);

    // vih is the variable-info group passed to the defineVariable calls for v, u, s, r, p, o, n
    // and m.
    VariableInfo vih = model.variableInfo().group(SolidDB.Res.eq.name());
    // When the feature's geometric nonlinearity option is active and set, as the truss's strain
    // variables check it, the quadratic terms of the strain measures are included
    boolean nonlinear = feature.isActive(SolidDB.Res.ag.name()) && feature.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;

    // lhs and rhs are 3×2 expressions that refer to k and l by name. They are not defined here.
    Expression lhs = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.k.name(), new int[] { 3, 2 });
    Expression rhs = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.l.name(), new int[] { 3, 2 });

    DependentVariable displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
    Expression alE = ShellUtil.shellGradient(ShellDB.Var.al.name(), displacement, new VariableScope(model));
    Expression al = model.defineVariable(ShellDB.Var.al, alE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    DependentVariable dimensionlessDisplacement = model.getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);
    Expression cE = ShellUtil.shellGradient(ShellDB.Var.c.name(), dimensionlessDisplacement, new VariableScope(model));
    Expression c = model.defineVariable(ShellDB.Var.c, cE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression aPre = new Expression(eq, new VariableScope(model), ShellDB.Var.a.name(), ShellDB.Var.a.size());

    Expression aFrame = aPre.withDims(appl.getSDim(FrameType.material));
    // b's source is grad(a)·l, shaped by createShellTensor as a 3×2 shell tensor.
    Expression aAfb = (sdim == 3 ? aFrame.spatialGradient(eq) : aFrame.gradient(eq)).multiply(rhs);

    Expression aE = ShellUtil.createShellTensor(ShellDB.Var.b.name(), aAfb, 3, 2, new VariableScope(model), new SpaceDim(3));
    Expression b = model.defineVariable(ShellDB.Var.b, aE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    // Symmetric sum A^T B + B^T A; when nonlinear the quadratic term al^T al is added
    // before halving, so the result stays symmetric.
    Expression y0 = lhs.transpose().multiply(al).plus(al.transpose().multiply(lhs));
    if (nonlinear) {
      y0 = y0.plus(al.transpose().multiply(al));
    }
    Expression yE = y0.times("0.5");
    Expression yIep = new Expression(yE, new SpaceDim(2));

    Expression y = model.defineVariable(ShellDB.Var.y, yIep, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    // Symmetric sum with two linear pairings; the quadratic pairing of al and c is added only when
    // nonlinear.
    Expression g0 = lhs.transpose().multiply(c).plus(c.transpose().multiply(lhs));

    // This adds bᵀal + alᵀb to the kᵀc + cᵀk pair, so g has two linear pairings before halving.
    g0 = g0.plus(b.transpose().multiply(al).plus(al.transpose().multiply(b)));
    if (nonlinear) {
      g0 = g0.plus(al.transpose().multiply(c).plus(c.transpose().multiply(al)));
    }
    Expression g1 = g0.times("0.5");
    Expression gIep = new Expression(g1, new SpaceDim(2));

    Expression g = model.defineVariable(ShellDB.Var.g, gIep, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    // F = ½(bᵀc + cᵀb), plus ½cᵀc when nonlinear.
    Expression f0 = b.transpose().multiply(c).plus(c.transpose().multiply(b));
    if (nonlinear) {
      f0 = f0.plus(c.transpose().multiply(c));
    }
    Expression f1 = f0.times("0.5");

    Expression fIep = new Expression(f1, new SpaceDim(2));

    Expression f = model.defineVariable(ShellDB.Var.F, fIep, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    // au = ½(kᵀd + alᵀa), plus ½alᵀd when nonlinear, where d is the dimensionless displacement. It
    // is shaped 2×1.
    Expression au0 = lhs.transpose().multiply(dimensionlessDisplacement).plus(al.transpose().multiply(aFrame));
    if (nonlinear) {
      au0 = au0.plus(al.transpose().multiply(dimensionlessDisplacement));
    }
    Expression au1 = au0.times("0.5");

    Expression auE = ShellUtil.createShellTensor(ShellDB.Var.au.name(), au1, 2, 1, new VariableScope(model), new SpaceDim(2));
    Expression au = model.defineVariable(ShellDB.Var.au, auE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    model.getVar(ShellDB.Var.Q);

    // This mirrors au with b and c in place of k and al.
    Expression qE0 = b.transpose().multiply(dimensionlessDisplacement).plus(c.transpose().multiply(aFrame));
    if (nonlinear) {
      qE0 = qE0.plus(c.transpose().multiply(dimensionlessDisplacement));
    }
    Expression qE1 = qE0.times("0.5");

    // Q is built from qE1 computed above.
    Expression qE = ShellUtil.createShellTensor(ShellDB.Var.Q.name(), qE1, 2, 1, new VariableScope(model), new SpaceDim(2));
    Expression q = model.defineVariable(ShellDB.Var.Q, qE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression ze = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.z.name(), new int[] { 2, 2 });

    Expression he = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.h.name(), new int[] { 2, 2 });

    Expression ge = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.G.name(), new int[] { 2, 2 });

    Expression avE = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.av.name(), new int[] { 2, 1 });

    Expression rE = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.R.name(), new int[] { 2, 1 });

    // The vector element gets the component strings of au followed by Q, with base names av and R.
    ArrayList comp = new ArrayList();
    com.zentaria.util.methods.ArrayUtil.addAll(comp, au.getValues());
    com.zentaria.util.methods.ArrayUtil.addAll(comp, q.getValues());

    String prop = "1";
    createMitcElement(model, feature, appl, prop, new String[] { ShellDB.Var.av.name(), ShellDB.Var.R.name() }, new String[][] { (String[])comp.toArray(new String[0]) });

    comp = new ArrayList();

    Expression[][] yeMem = com.zentaria.applapi.util.ExpressionUtil.toMatrix(y);
    // Only entries (0,0), (0,1) and (1,1) are taken from each tensor. That gives nine strings in
    // the order y, g, F, matching base names z, h, G.
    comp.add(yeMem[0][0].component(new int[] { 0 }).getExpression());
    comp.add(yeMem[0][1].component(new int[] { 0 }).getExpression());
    comp.add(yeMem[1][1].component(new int[] { 0 }).getExpression());

    Expression[][] geBen = com.zentaria.applapi.util.ExpressionUtil.toMatrix(g);
    comp.add(geBen[0][0].component(new int[] { 0 }).getExpression());
    comp.add(geBen[0][1].component(new int[] { 0 }).getExpression());
    comp.add(geBen[1][1].component(new int[] { 0 }).getExpression());

    Expression[][] fePs = com.zentaria.applapi.util.ExpressionUtil.toMatrix(f);
    comp.add(fePs[0][0].component(new int[] { 0 }).getExpression());
    comp.add(fePs[0][1].component(new int[] { 0 }).getExpression());
    comp.add(fePs[1][1].component(new int[] { 0 }).getExpression());

    prop = "2";

    createMitcElement(model, feature, appl, prop, new String[] { ShellDB.Var.z.name(), ShellDB.Var.h.name(), ShellDB.Var.G.name() }, new String[][] { (String[])comp.toArray(new String[0]) });

    // Each variable below is Cᵀ times a tensor: z→E, y→D, h→f, g→e, av→ay, au→ax, R→T and Q→S. So
    // every element-based name has a directly computed partner.
    Expression ceMem = new Expression(new SpaceDim(2), new VariableScope(model), ShellDB.Var.C.name(), new int[] { 2, 2 });

    Expression zemE = ceMem.transpose().multiply(ze);
    Expression zemE2 = new Expression(zemE, new SpaceDim(2));
    model.defineVariable(ShellDB.Var.E, zemE2, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression yemE = ceMem.transpose().multiply(y);
    Expression yemE2 = new Expression(yemE, new SpaceDim(2));
    model.defineVariable(ShellDB.Var.D, yemE2, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression hemE = ceMem.transpose().multiply(he);
    Expression hemE2 = new Expression(hemE, new SpaceDim(2));
    model.defineVariable(ShellDB.Var.f, hemE2, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression gemE = ceMem.transpose().multiply(g);
    Expression gemE2 = new Expression(gemE, new SpaceDim(2));
    model.defineVariable(ShellDB.Var.e, gemE2, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression aemE = ceMem.transpose().multiply(avE);

    model.defineVariable(ShellDB.Var.ay, aemE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression aemE3 = ceMem.transpose().multiply(au);
    model.defineVariable(ShellDB.Var.ax, aemE3, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression remE = ceMem.transpose().multiply(rE);

    model.defineVariable(ShellDB.Var.T, remE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    Expression qemE = ceMem.transpose().multiply(q);

    model.defineVariable(ShellDB.Var.S, qemE, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    // With the property set to "0", the directly computed strains replace the MITC-interpolated ones
    if (((ApplMode)model.getPhysicsInterface().getApp()).getModelApplProp(ShellDB.Res.l.name()).get(ShellDB.Res.l.name()).equals("0")) {
      // This swap comes after the Cᵀ products, so E, f, ay and T still use the element names. It
      // affects only the tensors built below.
      ze = y;
      he = g;
      avE = au;
    }
    Expression an = new Expression(new SpaceDim(3), new VariableScope(appl), ShellDB.Var.an.name(), new int[] { 3, 2 });

    Expression nE = new Expression(new SpaceDim(3), null, new String[] { "0", "0", "1" });

    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());
    Object Fin = null;

    // This has the same shape as shearStrainQuadratic: avE goes into column 2 through the row (0,
    // 0, 1), and adding the transpose doubles entry (2,2).
    Expression symGradFormula = an.multiply(avE).multiply(nE.transpose());
    Expression symGradE = symGradFormula.plus(symGradFormula.transpose());
    ShellUtil.setSymmetric(symGradE);

    Expression symGrad = new Expression(symGradE, amShell);

    // v is defined with vih. w rewraps it as symmetric with VarAssign d and f, and u is w carried
    // to the shell space's parent space.
    Expression FiMem = model.defineVariable(ShellDB.Var.v, symGrad, feature.selection(), vih);
    Expression iem = new Expression(FiMem, amShell);
    ShellUtil.setSymmetric(iem);
    model.defineVariable(ShellDB.Var.w, iem, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.d, Appl2Model.VarAssign.f });

    Expression sFie = ShellUtil.toGlobal(iem, amShell.getParentSpace(), eq);
    model.defineVariable(ShellDB.Var.u, sFie, feature.selection(), vih);

    // an·z·anᵀ lifts the 2×2 membrane tensor to 3×3 in the shell space.
    Expression Fem0E = an.multiply(ze.multiply(an.transpose()));
    Expression Fem0E2 = new Expression(Fem0E, amShell);
    ShellUtil.applyFrame(Fem0E2, appl);

    Expression SMemForm = new Expression(amShell, new VariableScope(appl), ShellDB.Var.t.name(), new int[] { 3, 3 });

    Expression SMem = new Expression(SMemForm, amShell);
    ShellUtil.applyFrame(SMem, appl);

    Expression gammaeme = com.zentaria.solid.util.SolidUtil.getElasticityMatrix(model, feature, new SpaceDim(6), SolidDB.Var.Z, new int[0]);

    // Out-of-plane component, divided by the diagonal entry of the elasticity matrix unless that entry is zero
    Expression gammaReal = new Expression(gammaeme.component(new int[] { 2, 2 }).getExpression());
    Expression gammaZero = gammaReal.compare("==", new Expression("0"));
    // The if replaces a zero (2,2) elasticity entry with 1. For example, D22 = 0 divides by 1
    // instead of 0, while D22 = 5 divides by 5.
    Expression gammaP = com.zentaria.applapi.util.ExpressionUtil.function("if", new Expression[] { gammaZero, new Expression("1"), gammaReal });
    Expression gammaeme1 = com.zentaria.solid.util.SolidUtil.toTensor(amShell, gammaeme);

    Expression gammaemg = gammaeme1.contract(SMem).negate().divide(gammaP);

    // ghg is a 3×3 zero matrix whose (2,2) entry alone is set, to the (2,2) component of
    // −(D:t)/gammaP.
    Expression ghg = com.zentaria.applapi.util.ExpressionUtil.identityMatrix(3, new SpaceDim[] { amShell }).times("0");
    ghg.component(new int[] { 2, 2 }).entry().set(gammaemg.component(new int[] { 2, 2 }).toString());

    ShellUtil.applyFrame(Fem0E2, appl);

    // Adding ghg changes only the (2,2) entry of the membrane tensor.
    Expression Fem = new Expression(Fem0E2.plus(ghg), amShell);

    // s is the corrected tensor, t is its unsymmetric form with VarAssign d and f, and r is its
    // global form.
    Expression Fem1 = model.defineVariable(ShellDB.Var.s, Fem, feature.selection(), vih);
    Expression Fem2 = new Expression(Fem1, amShell);
    ShellUtil.setUnsymmetric(Fem2);

    model.defineVariable(ShellDB.Var.t, Fem2, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.d, Appl2Model.VarAssign.f });

    Fem2 = ShellUtil.toGlobal(Fem2, amShell.getParentSpace(), eq);
    model.defineVariable(ShellDB.Var.r, Fem2, feature.selection(), vih);

    // The bending path repeats the membrane steps with h and q, yielding p, its unsymmetric form q
    // and its global form o.
    Expression Fem0B = an.multiply(he.multiply(an.transpose()));
    Expression Fem0B2 = new Expression(Fem0B, amShell);

    Expression SMFo2 = new Expression(amShell, new VariableScope(appl), ShellDB.Var.q.name(), new int[] { 3, 3 });

    Expression SMF = new Expression(SMFo2, amShell);
    ShellUtil.applyFrame(SMF, appl);

    Expression gammabme = com.zentaria.solid.util.SolidUtil.getElasticityMatrix(model, feature, new SpaceDim(6), SolidDB.Var.Z, new int[0]);

    Expression gammaBReal = new Expression(gammabme.component(new int[] { 2, 2 }).getExpression());
    Expression gammaBZero = gammaBReal.compare("==", new Expression("0"));
    Expression gammaBP = com.zentaria.applapi.util.ExpressionUtil.function("if", new Expression[] { gammaBZero, new Expression("1"), gammaBReal });
    Expression gammabme1 = com.zentaria.solid.util.SolidUtil.toTensor(amShell, gammabme);

    Expression gammabmg = gammabme1.contract(SMF).negate().divide(gammaBP);

    Expression gff = com.zentaria.applapi.util.ExpressionUtil.identityMatrix(3, new SpaceDim[] { amShell }).times("0");
    gff.component(new int[] { 2, 2 }).entry().set(gammabmg.component(new int[] { 2, 2 }).toString());

    ShellUtil.applyFrame(Fem0B2, appl);

    Expression Fem0B3 = new Expression(Fem0B2.plus(gff), amShell);

    Expression Fem0B4 = model.defineVariable(ShellDB.Var.p, Fem0B3, feature.selection(), vih);
    Expression Fem0B5 = new Expression(Fem0B4, amShell);
    ShellUtil.setUnsymmetric(Fem0B5);

    model.defineVariable(ShellDB.Var.q, Fem0B5, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.d, Appl2Model.VarAssign.f });

    Expression BemE = ShellUtil.toGlobal(Fem0B5, amShell.getParentSpace(), eq);

    model.defineVariable(ShellDB.Var.o, BemE, feature.selection(), vih);

    Expression eP = model.getVar(ShellDB.Var.at);

    Expression ZMema = new Expression(model.getVar(ShellDB.Var.v), amShell);
    // The factor is (3/2)(1 − at²). For at = 0 it is 1.5, and for at = 1 the v term vanishes.
    Expression ZMema2 = new Expression(ZMema.multiply(eP.multiply(eP).minus("1").negate().times("3/2")));

    Expression FMema = new Expression(model.getVar(ShellDB.Var.s), amShell);

    Expression gammemaE = model.getVar(SolidDB.Var.Q);

    Expression pMema = new Expression(model.getVar(ShellDB.Var.p), amShell);

    Expression BMema = new Expression(pMema.multiply(eP).multiply(gammemaE));

    // n = s + p·at·Q + v·(3/2)(1 − at²). At at = 1 this gives s + p·Q, and m is the global form of
    // n.
    Expression NMema = new Expression(FMema.plus(BMema).plus(ZMema2), amShell);

    Expression sFnm = ShellUtil.toGlobal(new Expression(model.defineVariable(ShellDB.Var.n, NMema, feature.selection(), vih)), amShell.getParentSpace(), eq);

    model.defineVariable(ShellDB.Var.m, sFnm, feature.selection(), vih);

    model.setSDim((SpaceDim)null);
  }

  /**
   * Changes the caller's baseNames and components arrays in place by adding the scope prefix. Each
   * call creates a new element with a unique tag based on "mitc".
   */
  private void createMitcElement(Appl2Model model, PhysicsFeature feature, ApplMode appl, String tensorType, String[] baseNames, String[][] components)
  {
    Model mod = model.getModel();
    int geomDim = model.elementOrder();
    // Element order 1 selects types "4" and "3". Any other order selects "9" and "6-1".
    String blockMitcType = geomDim == 1 ? "4" : "9";
    String simplexMitcType = geomDim == 1 ? "3" : "6-1";
    ElemList elems = mod.elem();
    String tag = elems.uniquetag("mitc");
    Element elem = elems.create(tag, "elmitc");
    elem.setDerivedFrom(feature);
    IVariableData varData = mod.physics().getVarData();
    String prefix = appl.getModelApplMode().scopeDot();
    for (int i = 0; i < baseNames.length; i++) {
      // The name gets the mode's scope prefix first, then checkRemoveRoot is applied to the
      // prefixed name.
      baseNames[i] = (prefix + baseNames[i]);
      baseNames[i] = varData.checkRemoveRoot(baseNames[i]);
    }
    for (int i = 0; i < components.length; i++) {
      for (int j = 0; j < components[i].length; j++) {
        // Variable names inside each component string are completed with the same prefix, so the
        // element refers to the fully scoped variables.
        components[i][j] = varData.replaceWithCompleteNames(components[i][j], prefix);
        components[i][j] = varData.checkRemoveRoot(components[i][j]);
      }
    }
    elem.set("basename", baseNames);
    elem.set("tensortype", tensorType);
    elem.set("blockmitctype", blockMitcType);
    elem.set("simplexmitctype", simplexMitcType);

    // The element's components are attached to a geometry-dimension feature that uses the same
    // selection as the physics feature.
    ElemFeature feat = elem.geomdim().create("f");
    com.zentaria.applapi.util.SelectionUtil.copyInto(feature.selection(), feat.selection());
    feat.set("components", components);
  }
}
