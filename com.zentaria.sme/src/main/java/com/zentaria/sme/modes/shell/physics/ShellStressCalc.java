/*
 * Builds the shell stress variables from a 6-component elasticity matrix turned into a tensor on
 * the shell surface. The shear, membrane and bending parts are each contracted from a basis
 * variable and reduced. Each part is then defined once in local surface coordinates and once
 * rotated into the global material frame. The total local stress sums the membrane part, the
 * bending part scaled by the thickness coordinate and a parabolic shear part. Its global form
 * yields the deviatoric stress. The model's space dimension is the surface space for the whole
 * method and is reset to null at the end.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;

public class ShellStressCalc
  implements VariableMaker
{
  public void defineVariables(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    SpaceDim surfaceDim = ShellUtil.getShellSpace(applInfo.getModelApplMode());
    // The material-frame dimension is the target of every local-to-global rotation below.
    SpaceDim sDim = applInfo.getSDim(FrameType.material);
    model.setSDim(surfaceDim);
    // Group SolidDB.Res.er is the stress group that ShellStressSetup also uses.
    VariableInfo info = model.variableInfo().group(SolidDB.Res.er.name());
    Expression elasticity = com.zentaria.solid.util.SolidUtil.getElasticityMatrix(model, feature, new SpaceDim(6), SolidDB.Var.Z, new int[0]);
    Expression shellElasticity = com.zentaria.solid.util.SolidUtil.toTensor(surfaceDim, elasticity);
    Expression shearBasis = model.getVar(ShellDB.Var.w);
    Expression shearMatrix = new Expression(shearBasis, surfaceDim);
    // 5/6 is the shear correction factor
    Expression shearStress = new Expression(shellElasticity.contract(shearMatrix.times("5/6")), surfaceDim);
    ShellUtil.reduceShear(shearStress);
    // info.copy().add(true) flags only the local variable, so info itself stays unchanged for the
    // global definition that follows.
    Expression localShear = model.defineVariable(ShellDB.Var.ab, shearStress, feature.selection(), info.copy().add(true));
    // The local variable is rewrapped in the surface dimension and rotated from the surface's
    // local frame into the material dimension; the membrane and bending parts repeat this pattern.
    Expression globalShear = ShellUtil.toGlobal(new Expression(localShear, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineVariable(ShellDB.Var.aa, globalShear, feature.selection(), info);
    Expression membraneBasis = model.getVar(ShellDB.Var.t);
    Expression membraneMatrix = new Expression(membraneBasis, surfaceDim);
    // The membrane and bending bases are reduced to their in-plane part before contraction, while
    // the shear stress is reduced after it.
    ShellUtil.reduceInPlane(membraneMatrix);
    Expression membraneStress = new Expression(shellElasticity.contract(membraneMatrix), surfaceDim);
    ShellUtil.reduceForModel(membraneStress, applInfo);
    Expression localMembrane = model.defineVariable(ShellDB.Var.Z, membraneStress, feature.selection(), info.copy().add(true));
    Expression globalMembrane = ShellUtil.toGlobal(new Expression(localMembrane, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineVariable(ShellDB.Var.Y, globalMembrane, feature.selection(), info);
    Expression thickness = model.getVar(SolidDB.Var.Q);
    Expression bendingBasis = model.getVar(ShellDB.Var.q);
    Expression bendingMatrix = new Expression(bendingBasis, surfaceDim);
    ShellUtil.reduceInPlane(bendingMatrix);
    // The bending stress is scaled by half the thickness; for example, a thickness Q of 0.01 gives
    // a factor of 0.005.
    Expression bendingStress = new Expression(shellElasticity.contract(bendingMatrix).times(thickness.divide("2")), surfaceDim);
    ShellUtil.reduceForModel(bendingStress, applInfo);
    Expression localBending = model.defineVariable(ShellDB.Var.X, bendingStress, feature.selection(), info.copy().add(true));
    Expression globalBending = ShellUtil.toGlobal(new Expression(localBending, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineVariable(ShellDB.Var.W, globalBending, feature.selection(), info);
    // through-thickness stress: membrane + bending * z + parabolic shear 3/2 * (1 - z^2)
    Expression thicknessCoordinate = model.getVar(ShellDB.Var.at);
    // The factor 3/2(1 − z²) is 1.5 at the midsurface z = 0 and 0 at z = ±1, so shear is largest
    // mid-thickness.
    Expression shearTerm = model.getVar(ShellDB.Var.ab).times(thicknessCoordinate.times(thicknessCoordinate).minus("1").negate().times("3/2"));
    Expression shearPart = new Expression(shearTerm, surfaceDim);
    Expression membraneTerm = model.getVar(ShellDB.Var.Z);
    Expression membranePart = new Expression(membraneTerm, surfaceDim);
    // Bending varies linearly with z: it is zero at the midsurface and ±X at z = ±1.
    Expression bendingTerm = model.getVar(ShellDB.Var.X).times(thicknessCoordinate);
    Expression bendingPart = new Expression(bendingTerm, surfaceDim);
    Expression localStress = new Expression(membranePart.plus(bendingPart).plus(shearPart), surfaceDim);
    Expression localStressVar = model.defineVariable(SolidDB.Var.fj, localStress, feature.selection(), info);
    Expression globalStress = ShellUtil.toGlobal(new Expression(localStressVar, surfaceDim), surfaceDim.localFrame(), sDim);
    Expression stress = model.defineVariable(SolidDB.Var.fh, globalStress, feature.selection(), info);
    // A 3-by-3 identity in the material dimension matches the global stress.
    Expression identity = ExpressionUtil.identityMatrix(3, new SpaceDim[] { applInfo.getSDim(FrameType.material) });
    // Subtracting a third of the trace from the diagonal makes the result traceless; for example,
    // diag(3, 0, 0) has trace 3 and gives diag(2, −1, −1).
    Expression deviatoricStress = stress.minus(stress.trace().times(identity).times("1/3"));
    model.defineVariable(SolidDB.Var.fi, deviatoricStress, feature.selection(), info);
    model.setSDim(null);
  }
}
