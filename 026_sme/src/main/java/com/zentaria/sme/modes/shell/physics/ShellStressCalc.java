package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.Expressions;
import com.zentaria.applapi.util.FixedDim;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.TensorUtil;

/**
 * Computes the local and global shear, membrane, bending and total stress tensors that
 * ShellStressSetup then reduces to invariants and section forces.
 */
public class ShellStressCalc
  implements VariableMaker
{
  public void defineVariables(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    SpaceDim surfaceDim = ShellUtil.surfaceSDim(applInfo.getModelApplMode());
    SpaceDim sDim = applInfo.getSDim(FrameType.material);
    // Works in the shell surface dimension. The 3D material-frame dimension is used only when
    // rotating results to global axes.
    model.setSDim(surfaceDim);
    VariableInfo info = model.newInfo().group(SolidDB.Res.er.name());
    Expr elasticity = TensorUtil.materialTensor(model, feature, new FixedDim(6), SolidDB.Var.Z, new int[0]);
    Expr shellElasticity = TensorUtil.toShellTensor(surfaceDim, elasticity);
    Expr shearBasis = model.shellVar(ShellDB.Var.w);
    MatrixExpr shearMatrix = new Expression(shearBasis, surfaceDim);
    // 5/6 is the shear correction factor
    MatrixExpr shearStress = new Expression(shellElasticity.contract(shearMatrix.timesConst("5/6")), surfaceDim);
    // The reduce calls change the matrices in place before they are defined as variables.
    ShellUtil.reduceShear(shearStress);
    // Each local tensor is defined first, so that its global counterpart can be built from the
    // defined variable.
    Expr localShear = model.defineShellVar(ShellDB.Var.ab, shearStress, feature.selection(), info.copy().add(true));
    MatrixExpr globalShear = ShellUtil.toGlobal(new Expression(localShear, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineShellVar(ShellDB.Var.aa, globalShear, feature.selection(), info);
    Expr membraneBasis = model.shellVar(ShellDB.Var.t);
    MatrixExpr membraneMatrix = new Expression(membraneBasis, surfaceDim);
    ShellUtil.reduceInPlane(membraneMatrix);
    MatrixExpr membraneStress = new Expression(shellElasticity.contract(membraneMatrix), surfaceDim);
    ShellUtil.reduceForModel(membraneStress, applInfo);
    Expr localMembrane = model.defineShellVar(ShellDB.Var.Z, membraneStress, feature.selection(), info.copy().add(true));
    MatrixExpr globalMembrane = ShellUtil.toGlobal(new Expression(localMembrane, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineShellVar(ShellDB.Var.Y, globalMembrane, feature.selection(), info);
    Expr thickness = model.solidVar(SolidDB.Var.Q);
    Expr bendingBasis = model.shellVar(ShellDB.Var.q);
    MatrixExpr bendingMatrix = new Expression(bendingBasis, surfaceDim);
    ShellUtil.reduceInPlane(bendingMatrix);
    // The bending stress is the stress at the outer surface, curvature times half the thickness.
    // ShellStressSetup then multiplies it by thickness squared over 6 to get the moment.
    MatrixExpr bendingStress = new Expression(shellElasticity.contract(bendingMatrix).times(thickness.divideConst("2")), surfaceDim);
    ShellUtil.reduceForModel(bendingStress, applInfo);
    Expr localBending = model.defineShellVar(ShellDB.Var.X, bendingStress, feature.selection(), info.copy().add(true));
    MatrixExpr globalBending = ShellUtil.toGlobal(new Expression(localBending, surfaceDim), surfaceDim.localFrame(), sDim);
    model.defineShellVar(ShellDB.Var.W, globalBending, feature.selection(), info);
    // through-thickness stress: membrane + bending * z + parabolic shear 3/2 * (1 - z^2)
    Expr thicknessCoordinate = model.shellVar(ShellDB.Var.at);
    // The shear term 3/2*(1 - z^2) equals 3/2 at the midplane and 0 at z = ±1. This assumes the
    // coordinate at runs from -1 to 1.
    Expr shearTerm = model.shellVar(ShellDB.Var.ab).times(thicknessCoordinate.times(thicknessCoordinate).minusConst("1").negate().timesConst("3/2"));
    MatrixExpr shearPart = new Expression(shearTerm, surfaceDim);
    Expr membraneTerm = model.shellVar(ShellDB.Var.Z);
    MatrixExpr membranePart = new Expression(membraneTerm, surfaceDim);
    Expr bendingTerm = model.shellVar(ShellDB.Var.X).times(thicknessCoordinate);
    MatrixExpr bendingPart = new Expression(bendingTerm, surfaceDim);
    MatrixExpr localStress = new Expression(membranePart.plus(bendingPart).plus(shearPart), surfaceDim);
    Expr localStressVar = model.defineSolidVar(SolidDB.Var.fj, localStress, feature.selection(), info);
    MatrixExpr globalStress = ShellUtil.toGlobal(new Expression(localStressVar, surfaceDim), surfaceDim.localFrame(), sDim);
    Expr stress = model.defineSolidVar(SolidDB.Var.fh, globalStress, feature.selection(), info);
    Expr identity = Expressions.identity(3, new SpaceDim[] { applInfo.getSDim(FrameType.material) });
    // Deviatoric stress is s = σ - tr(σ)/3·I. For example, a diagonal stress (3, 0, 0) gives (2,
    // -1, -1).
    Expr deviatoricStress = stress.minus(stress.trace().times(identity).timesConst("1/3"));
    model.defineSolidVar(SolidDB.Var.fi, deviatoricStress, feature.selection(), info);
    model.setSDim(null);
  }
}
