/*
 * Builds the shell's inertia and buckling weak contribution and defines three contracted shell
 * variables on the feature's selection. Both public methods set the model's space dimension to the
 * shell space first and reset it to null at the end, so every expression between is built in that
 * space. addToModel forms a base term by contracting six shell tensors against test functions,
 * then adds buckling terms or mass terms depending on the study's analyses, scales the total by T
 * and adds it as a weak contribution. The private helpers build quadratic strain tensors from al
 * and c, which ShellMitcPhysics.defineVariables defines, and only buckling studies call them.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;

public class ShellInertiaPhysics
  implements FeatureMaker, VariableDefiner
{
  /**
   * Builds m in stages: a base of three test-function contractions, optional buckling terms, then
   * frequency or transient mass terms. The whole sum is multiplied by T and registered as one weak
   * contribution.
   */
  public void addToModel(Appl2Model model, ApplMode appl, PhysicsFeature feature)
  {
    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());
    model.setSDim(amShell);

    Expression Q = model.getVar(SolidDB.Var.Q);

    // The first four tensors get the frame applied and the last two are marked symmetric. Each is
    // then rewrapped in the shell space so that later contractions line up.
    Expression rhoe = model.getVar(ShellDB.Var.Z);
    ShellUtil.applyFrame(rhoe, appl);
    Expression rhoe2 = new Expression(rhoe, amShell);
    Expression i1e = model.getVar(ShellDB.Var.s);
    ShellUtil.applyFrame(i1e, appl);
    Expression i1e2 = new Expression(i1e, amShell);
    Expression i2e = model.getVar(ShellDB.Var.X);
    ShellUtil.applyFrame(i2e, appl);
    Expression i2e2 = new Expression(i2e, amShell);
    Expression i3e = model.getVar(ShellDB.Var.p);
    ShellUtil.applyFrame(i3e, appl);
    Expression i3e2 = new Expression(i3e, amShell);
    Expression i4e = model.getVar(ShellDB.Var.ab);
    ShellUtil.setSymmetric(i4e);
    Expression i4e2 = new Expression(i4e, amShell);
    Expression i5e = model.getVar(ShellDB.Var.v);
    ShellUtil.setSymmetric(i5e);
    Expression i5e2 = new Expression(i5e, amShell);

    // m = -(Z:test(s)·Q + X:test(p)·Q²/6 + ab:test(v)·Q), where the first two pairs use only their
    // subMatrix(2, 2) part. For Q = 0.1 the weights are 0.1, 0.01/6 ≈ 0.00167 and 0.1.
    Expression m = rhoe2.subMatrix(2, 2).contract(i1e2.subMatrix(2, 2).test()).multiply(Q).plus(i2e2.subMatrix(2, 2).contract(i3e2.subMatrix(2, 2).test()).multiply(Q.pow("2").divide("6"))).plus(i4e2.contract(i5e2.test()).multiply(Q)).negate();

    // Only buckling studies get these terms. They reuse the base weights Q, Q²/6 and Q, now paired
    // with the membrane, bending and shear quadratic forms, and each is scaled by lambda.
    if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { SolidAnalysisOperationProvider.SolidAnalysisID.Buckling }))
    {
      // The displacement gradient is defined only on this buckling path, taken in the material
      // frame's space dimension.
      com.zentaria.solid.util.SolidUtil.defineDisplacementGradient(model, appl, feature, ((Expression)model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT)).gradient(appl.getSDim(FrameType.material)));
      Expression mmu = membraneStrainQuadratic(model, appl, feature);
      Expression muu = bendingStrainQuadratic(model, appl, feature);
      Expression mnu = shearStrainQuadratic(model, appl, feature);

      m = m.minus(rhoe2.wrap("nojac").contract(mmu.test()).times("lambda").multiply(Q)).minus(i2e2.wrap("nojac").contract(muu.test()).times("lambda").multiply(Q.pow("2").divide("6"))).minus(i4e2.wrap("nojac").contract(mnu.test()).times("lambda").multiply(Q));
    }

    Expression displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
    Expression dimensionlessDisplacement = model.getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);
    Expression eP = model.getVar(SolidDB.Var.eP);
    // Qdim weights the dimensionless displacement term as Q³/12. For Q = 0.1 this is 0.001/12 ≈
    // 8.3e-5.
    Expression Qdim = Q.pow("3").divide("12");

    // Frequency or eigenfrequency studies are checked first, so a study that also has a transient
    // analysis takes this branch. When neither analysis is present, for example in a static study,
    // no mass term is added.
    if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Eigenfrequency, ComAnalysisID.Frequency }))
    {
      Expression omega = model.getVar(VariableDB.ApiVar.i);
      // The mass term is (u·test(u)·Q + d·test(d)·Qdim)·eP·ω², where ω comes from ApiVar.i. It is
      // subtracted from m.
      m = m.minus(displacement.dot(displacement.test()).multiply(Q).plus(dimensionlessDisplacement.dot(dimensionlessDisplacement.test()).multiply(Qdim)).multiply(eP).multiply(omega.pow("2")));
    }
    else if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Transient })) {
      // This is the same mass term as the frequency branch, but it uses the second time derivative
      // of each displacement in place of the ω² factor.
      m = m.minus(displacement.timeDerivative(appl.getSDim(model.getFrame())).timeDerivative(appl.getSDim(model.getFrame())).dot(displacement.test()).multiply(Q).plus(dimensionlessDisplacement.timeDerivative(appl.getSDim(model.getFrame())).timeDerivative(appl.getSDim(model.getFrame())).dot(dimensionlessDisplacement.test()).multiply(Qdim)).multiply(eP));
    }

    Expression T = model.getVar(ShellDB.Var.d);

    // T multiplies every term collected in m, including any buckling and mass terms.
    model.addWeakContribution(m.multiply(T), feature.selection(), new boolean[] { false });
    model.setSDim((SpaceDim)null);
  }

  /**
   * Rebuilds the same six shell tensors as addToModel and forms the three base contractions
   * without test functions. Each is defined as a variable on the feature's selection.
   */
  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature)
  {
    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());
    model.setSDim(amShell);

    Expression Q = model.getVar(SolidDB.Var.Q);

    Expression rhoe = model.getVar(ShellDB.Var.Z);
    ShellUtil.applyFrame(rhoe, appl);
    Expression rhoe2 = new Expression(rhoe, amShell);
    Expression i1e = model.getVar(ShellDB.Var.s);
    ShellUtil.applyFrame(i1e, appl);
    Expression i1e2 = new Expression(i1e, amShell);
    Expression i2e = model.getVar(ShellDB.Var.X);
    ShellUtil.applyFrame(i2e, appl);
    Expression i2e2 = new Expression(i2e, amShell);
    Expression i3e = model.getVar(ShellDB.Var.p);
    ShellUtil.applyFrame(i3e, appl);
    Expression i3e2 = new Expression(i3e, amShell);
    Expression i4e = model.getVar(ShellDB.Var.ab);
    ShellUtil.setSymmetric(i4e);
    Expression i4e2 = new Expression(i4e, amShell);
    Expression i5e = model.getVar(ShellDB.Var.v);
    ShellUtil.setSymmetric(i5e);
    Expression i5e2 = new Expression(i5e, amShell);

    // These use the same weights as the base weak terms, Q, Q²/6 and Q. Each variable therefore
    // matches one term of m with the test function removed.
    Expression mmuBL = rhoe2.subMatrix(2, 2).contract(i1e2.subMatrix(2, 2)).multiply(Q);
    Expression muuBL = i2e2.subMatrix(2, 2).contract(i3e2.subMatrix(2, 2)).multiply(Q.pow("2").divide("6"));
    Expression mnuBL = i4e2.contract(i5e2).multiply(Q);

    model.defineVariable(ShellDB.Var.ao, mmuBL, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });
    model.defineVariable(ShellDB.Var.ap, muuBL, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });
    model.defineVariable(ShellDB.Var.aq, mnuBL, feature.selection(), new Appl2Model.VarAssign[] { Appl2Model.VarAssign.a, Appl2Model.VarAssign.f });

    model.setSDim((SpaceDim)null);
  }

  public void defineAuxiliary(Appl2Model model, ApplMode appl, PhysicsFeature feature)
  {
  }

  /**
   * Returns an·(½·alᵀal)·anᵀ. This carries the 2×2 quadratic membrane part to a 3×3 tensor in the
   * shell space, with the frame then applied.
   */
  private Expression membraneStrainQuadratic(Appl2Model model, ApplMode appl, PhysicsFeature feature) {
    Expression nE = new Expression(new SpaceDim(3), new VariableScope(appl), ShellDB.Var.an.name(), new int[] { 3, 2 });
    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());

    Expression al = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.al.name(), new int[] { 3, 2 });

    // Halving alᵀal keeps the product symmetric. If al has columns a1 and a2, entry (0,1) is
    // ½·a1·a2.
    Expression alAlT = al.transpose().multiply(al).times("0.5");
    Expression alAlT2 = new Expression(alAlT, new SpaceDim(2));
    Expression mmu0 = nE.multiply(alAlT2.multiply(nE.transpose()));
    Expression mmu = new Expression(mmu0, amShell);
    ShellUtil.applyFrame(mmu, appl);

    return mmu;
  }

  /**
   * Returns an·(½(alᵀc + cᵀal))·anᵀ in the shell space, with the frame applied. The sum of the
   * product and its transpose is symmetric by construction.
   */
  private Expression bendingStrainQuadratic(Appl2Model model, ApplMode appl, PhysicsFeature feature) {
    Expression nE = new Expression(new SpaceDim(3), new VariableScope(appl), ShellDB.Var.an.name(), new int[] { 3, 2 });
    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());

    Expression al = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.al.name(), new int[] { 3, 2 });

    Expression c = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.c.name(), new int[] { 3, 2 });

    Expression muuSquiggly = al.transpose().multiply(c).plus(c.transpose().multiply(al)).times("0.5");

    Expression muuSquiggly2 = new Expression(muuSquiggly, new SpaceDim(2));
    Expression muu0 = nE.multiply(muuSquiggly2.multiply(nE.transpose()));
    Expression muu = new Expression(muu0, amShell);
    ShellUtil.applyFrame(muu, appl);

    return muu;
  }

  /**
   * Combines al and c into a 2×1 shell tensor, places an·au in the third column of a 3×3 matrix
   * and symmetrises it.
   */
  private Expression shearStrainQuadratic(Appl2Model model, ApplMode appl, PhysicsFeature feature) {
    Expression nE = new Expression(new SpaceDim(3), new VariableScope(appl), ShellDB.Var.an.name(), new int[] { 3, 2 });
    SpaceDim amShell = ShellUtil.getShellSpace(appl.getModelApplMode());

    Expression al = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.al.name(), new int[] { 3, 2 });

    Expression c = new Expression(new SpaceDim[] { new SpaceDim(3), new SpaceDim(2) }, new VariableScope(model), ShellDB.Var.c.name(), new int[] { 3, 2 });

    // Unlike the bending helper, this sum is not halved before createShellTensor shapes it as 2×1.
    Expression au0 = al.transpose().multiply(c).plus(c.transpose().multiply(al));

    Expression au2 = ShellUtil.createShellTensor(ShellDB.Var.au.name(), au0, 2, 1, new VariableScope(model), new SpaceDim(2));

    Expression au = au2;

    Expression nE0 = new Expression(new SpaceDim(3), null, new String[] { "0", "0", "1" });
    Object Fin = null;

    // Multiplying by the row (0, 0, 1) puts an·au into column 2 only. Adding the transpose doubles
    // the (2,2) entry: if an·au = (a, b, c), the result has (0,2) = a, (1,2) = b and (2,2) = 2c.
    Expression mnu0 = nE.multiply(au).multiply(nE0.transpose());
    Expression mnuS = mnu0.plus(mnu0.transpose());
    ShellUtil.setSymmetric(mnuS);
    Expression mnu = new Expression(mnuS, amShell);

    return mnu; } 
  
}
