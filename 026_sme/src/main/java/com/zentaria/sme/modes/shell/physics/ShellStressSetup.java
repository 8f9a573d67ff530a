package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PrefixScope;
import com.zentaria.applapi.Scope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.Expressions;
import com.zentaria.applapi.util.FixedDim;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.physics.util.SolidDomainDB;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.TensorSource;
import com.zentaria.solid.util.TensorUtil;

/**
 * Builds the shell result variables from the displacement and rotation fields. Every variable is
 * defined only on the feature selection, except the edge reaction moment.
 */
public class ShellStressSetup
  implements VariableMaker
{
  public void defineVariables(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    SpaceDim sDim = applInfo.getSDim(FrameType.material);
    SpaceDim surfaceDim = ShellUtil.surfaceSDim(applInfo.getModelApplMode());
    // The space dimension set here is cleared again at the end, so every definition in between
    // uses the material-frame dimension.
    model.setSDim(sDim);
    VariableInfo displacementInfo = model.newInfo().group(SolidDB.Res.eg.name());
    VariableInfo dynamicsInfo = model.newInfo().group(SolidDB.Res.ee.name());
    VariableInfo stressInfo = model.newInfo().group(SolidDB.Res.er.name());
    VariableInfo sectionInfo = model.newInfo().group(SolidDB.Res.ep.name());
    VariableInfo reactionInfo = model.newInfo().group(SolidDB.Res.en.name()).useSum(true);
    // Nonlinear mode swaps the small-angle rotation vector for an exact angle-axis form, and adds
    // the normal to the rotation in the angular velocity and reaction moment.
    boolean nonlinear = feature.isActive(SolidDomainDB.Var.a.name());
    FieldVariable displacement = model.field(PhysicalQuantityID.DISPLACEMENT, new String[0]);
    FieldVariable rotation = model.field(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT, new String[0]);
    Expression normal = model.shellVar(ShellDB.Var.a);
    // In the linear case the rotation vector is the cross product of the normal and the rotation
    // field, which is valid only for small rotations.
    Expression rotationVector = normal.cross(rotation);
    if (nonlinear)
    {
      // The axis is undefined where the rotation vector is zero, because the norm in the
      // denominator is zero there.
      Expression axis = rotationVector.divide(rotationVector.norm());
      // the argument of acos is clamped to [-1, 1]
      Expression cosine = Expressions.func("min", new Expression[] { new Expression("1"), normal.dot(rotation).divide(normal.plus(rotation).norm()).plusConst("1") });
      // Without the clamp, rounding could push the value just past 1 or -1, and acos would then
      // return NaN.
      Expression clamped = Expressions.func("max", new Expression[] { new Expression("-1"), cosine });
      Expression angle = Expressions.func("acos", new Expression[] { clamped });
      rotationVector = angle.times(axis);
    }
    Expression rotationField = model.defineSolidVar(SolidDB.Var.gi, rotationVector, feature.selection(), displacementInfo);
    PrefixScope scope = new PrefixScope(model);
    new Expression(applInfo.getSDim(model.frame()), scope, new String[] { "0", "0", "0" });
    Expression acceleration;
    // In frequency and eigen analyses the second time derivative becomes a multiplication by the
    // square of the API variable. In all other analyses the field is differentiated twice in time.
    if (model.hasAnalysis(new AnalysisID[] { ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency, ComAnalysisID.Eigenvalue }))
    {
      acceleration = displacement.times(model.apiVar(VariableDB.ApiVar.i).pow("2"));
    }
    else
    {
      acceleration = displacement.timeDerivative(applInfo.getSDim(model.frame())).timeDerivative(applInfo.getSDim(model.frame()));
    }
    // Acceleration is the only dynamics variable announced. The frequency-only variables below are
    // left unannounced.
    model.defineSolidVar(SolidDB.Var.hG, acceleration, feature.selection(), dynamicsInfo.copy().announce(true));
    // Eigenvalue analysis gets the acceleration above but none of these amplitude and phase
    // variables.
    if (model.hasAnalysis(new AnalysisID[] { ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency }))
    {
      Expression omega = model.apiVar(VariableDB.ApiVar.h);
      Expression imaginaryUnit = new Expression("j");
      Expression displacementAbs = Expressions.func("abs", new Expression[] { displacement });
      // Each derived amplitude is one more factor of the angular frequency times the previous one.
      // For example, with amplitude 2 and omega 10, the velocity amplitude is 20 and the
      // acceleration amplitude is 200.
      Expression displacementAmplitude = model.defineSolidVar(SolidDB.Var.hw, displacementAbs, feature.selection(), displacementInfo);
      Expression velocityAmplitude = model.defineSolidVar(SolidDB.Var.hC, omega.times(displacementAmplitude), feature.selection(), dynamicsInfo);
      model.defineSolidVar(SolidDB.Var.hI, omega.times(velocityAmplitude), feature.selection(), dynamicsInfo);
      Expression rotationAbs = Expressions.func("abs", new Expression[] { rotation });
      Expression rotationAmplitude = model.defineShellVar(ShellDB.Var.az, rotationAbs, feature.selection(), displacementInfo);
      Expression rotationRateAmplitude = model.defineShellVar(ShellDB.Var.aC, omega.times(rotationAmplitude), feature.selection(), dynamicsInfo);
      model.defineShellVar(ShellDB.Var.aF, omega.times(rotationRateAmplitude), feature.selection(), dynamicsInfo);
      Expression rotationFieldAbs = Expressions.func("abs", new Expression[] { rotationField });
      Expression rotationFieldAmplitude = model.defineSolidVar(SolidDB.Var.hx, rotationFieldAbs, feature.selection(), displacementInfo);
      Expression rotationFieldRateAmplitude = model.defineSolidVar(SolidDB.Var.hD, omega.times(rotationFieldAmplitude), feature.selection(), dynamicsInfo);
      model.defineSolidVar(SolidDB.Var.hJ, omega.times(rotationFieldRateAmplitude), feature.selection(), dynamicsInfo);
      // phase angles in degrees; velocity and acceleration lead by 90 and 180 degrees
      Expression displacementPhaseExpr = Expressions.func("mod", new Expression[] { Expressions.func("arg", new Expression[] { displacement }), new Expression("2*pi") }).timesConst("180/pi");
      Expression displacementPhase = model.defineSolidVar(SolidDB.Var.hy, displacementPhaseExpr, feature.selection(), displacementInfo);
      // mod keeps the shifted phase in [0, 360). For example, a displacement phase of 300 gives a
      // velocity phase of 30.
      Expression velocityPhase = Expressions.func("mod", new Expression[] { displacementPhase.plusConst("90"), new Expression("360") });
      model.defineSolidVar(SolidDB.Var.hE, velocityPhase, feature.selection(), dynamicsInfo);
      Expression accelerationPhase = Expressions.func("mod", new Expression[] { displacementPhase.plusConst("180"), new Expression("360") });
      model.defineSolidVar(SolidDB.Var.hK, accelerationPhase, feature.selection(), dynamicsInfo);
      Expression rotationPhaseExpr = Expressions.func("mod", new Expression[] { Expressions.func("arg", new Expression[] { rotation }), new Expression("2*pi") }).timesConst("180/pi");
      Expression rotationPhase = model.defineShellVar(ShellDB.Var.aA, rotationPhaseExpr, feature.selection(), displacementInfo);
      Expression rotationRatePhase = Expressions.func("mod", new Expression[] { rotationPhase.plusConst("90"), new Expression("360") });
      model.defineShellVar(ShellDB.Var.aD, rotationRatePhase, feature.selection(), dynamicsInfo);
      Expression rotationAccelerationPhase = Expressions.func("mod", new Expression[] { rotationPhase.plusConst("180"), new Expression("360") });
      model.defineShellVar(ShellDB.Var.aG, rotationAccelerationPhase, feature.selection(), dynamicsInfo);
      Expression rotationFieldPhaseExpr = Expressions.func("mod", new Expression[] { Expressions.func("arg", new Expression[] { rotationField }), new Expression("2*pi") }).timesConst("180/pi");
      Expression rotationFieldPhase = model.defineSolidVar(SolidDB.Var.hz, rotationFieldPhaseExpr, feature.selection(), displacementInfo);
      Expression rotationFieldRatePhase = Expressions.func("mod", new Expression[] { rotationFieldPhase.plusConst("90"), new Expression("360") });
      model.defineSolidVar(SolidDB.Var.hF, rotationFieldRatePhase, feature.selection(), dynamicsInfo);
      Expression rotationFieldAccelerationPhase = Expressions.func("mod", new Expression[] { rotationFieldPhase.plusConst("180"), new Expression("360") });
      model.defineSolidVar(SolidDB.Var.hL, rotationFieldAccelerationPhase, feature.selection(), dynamicsInfo);
      // Harmonic velocity is j*omega*u, and acceleration is -omega^2*u, which matches the 90 and
      // 180 degree phase leads above.
      Expression velocity = imaginaryUnit.times(omega).times(displacement);
      model.defineSolidVar(SolidDB.Var.hA, velocity, feature.selection(), dynamicsInfo);
      Expression rotationRate = imaginaryUnit.times(omega).times(rotation);
      model.defineShellVar(ShellDB.Var.aB, rotationRate, feature.selection(), dynamicsInfo);
      Expression rotationFieldRate = imaginaryUnit.times(omega).times(rotationField);
      model.defineSolidVar(SolidDB.Var.hB, rotationFieldRate, feature.selection(), dynamicsInfo);
      Expression rotationAcceleration = omega.pow("2").times(rotation).negate();
      model.defineShellVar(ShellDB.Var.aE, rotationAcceleration, feature.selection(), dynamicsInfo);
      Expression rotationFieldAcceleration = omega.pow("2").times(rotationField).negate();
      model.defineSolidVar(SolidDB.Var.hH, rotationFieldAcceleration, feature.selection(), dynamicsInfo);
    }
    else if (model.hasAnalysis(new AnalysisID[] { ComAnalysisID.Transient }))
    {
      Expression rotationRate = rotation.timeDerivative(sDim);
      // Angular velocity is defined only for transient analyses. In nonlinear mode the current
      // director, normal plus rotation, is used in place of the normal.
      Expression angularVelocity = nonlinear ? normal.plus(rotation).cross(rotationRate) : normal.cross(rotationRate);
      model.defineShellVar(ShellDB.Var.ae, angularVelocity, feature.selection(), dynamicsInfo);
    }
    // Displacement, rotation and rotation field are projected to their real parts so they can be
    // plotted in both real and complex solutions.
    Expression realDisplacement = Expressions.func("real", new Expression[] { displacement }).asReal();
    model.defineSolidVar(SolidDB.Var.V, realDisplacement, feature.selection(), displacementInfo);
    Expression realRotation = Expressions.func("real", new Expression[] { rotation }).asReal();
    model.defineSolidVar(SolidDB.Var.ee, realRotation, feature.selection(), displacementInfo);
    Expression realRotationField = Expressions.func("real", new Expression[] { rotationField }).asReal();
    model.defineSolidVar(SolidDB.Var.gw, realRotationField, feature.selection(), displacementInfo);
    Expression stress = new Expression(model.solidVar(SolidDB.Var.fh));
    TensorUtil.defineStressInvariants(model, feature, applInfo, new TensorSource(stress));
    // Tresca stress: largest difference between principal stresses
    Expression[] principal = Expressions.eigenvalues(new Expression(new FixedDim(3), scope, SolidDB.Res.dj.name(), new int[] { 3, 1 }));
    Expression difference12 = Expressions.func("abs", new Expression[] { principal[0].minus(principal[1]) });
    Expression difference13 = Expressions.func("abs", new Expression[] { principal[0].minus(principal[2]) });
    Expression difference23 = Expressions.func("abs", new Expression[] { principal[1].minus(principal[2]) });
    // Nesting two binary max calls gives the maximum of all three differences.
    Expression maxDifference = Expressions.func("max", new Expression[] { difference12, difference13 });
    Expression tresca = Expressions.func("max", new Expression[] { maxDifference, difference23 });
    model.defineSolidVar(SolidDB.Var.gz, tresca, feature.selection(), stressInfo);
    Expression deviatoricStress = new Expression(model.solidVar(SolidDB.Var.fi));
    // Von Mises stress is sqrt(3/2 * s:s), where s is the deviatoric stress defined in
    // ShellStressCalc.
    Expression vonMises = deviatoricStress.contract(deviatoricStress).timesConst("1.5").pow("0.5");
    model.defineSolidVar(SolidDB.Var.dm, vonMises, feature.selection(), stressInfo);
    Expression strain = new Expression(model.shellVar(ShellDB.Var.m));
    TensorUtil.defineStrainInvariants(model, feature, applInfo, new TensorSource(strain));
    Expression thickness = model.solidVar(SolidDB.Var.Q);
    // Membrane force per unit length is the in-plane 2x2 membrane stress times the thickness.
    Expression membraneForce = model.shellVar(ShellDB.Var.Z).subMatrix(2, 2).times(thickness);
    Expression membraneMatrix = new Expression(membraneForce, surfaceDim);
    // The section forces, moments and shear force are registered in the scope with prefix "l".
    Scope localScope = new PrefixScope(model.rootScope(), "l");
    Expression membraneSymbols = membraneMatrix.subMatrix(membraneMatrix.rowCount(), membraneMatrix.columnCount());
    membraneSymbols.bindName(ShellDB.Var.L.name(), localScope);
    model.matrixDefs().defineMatrix(localScope.qualify(ShellDB.Var.L.name()), membraneSymbols, membraneMatrix, feature.selection(), model.specInfo(ShellDB.Var.L.spec(), sectionInfo));
    // The bending moment is the 2x2 bending stress times thickness squared over 6. For example,
    // stress 6 with thickness 2 gives 6*4/6 = 4.
    Expression bendingMoment = model.shellVar(ShellDB.Var.X).subMatrix(2, 2).times(thickness).times(thickness).divideConst("6");
    Expression bendingMatrix = new Expression(bendingMoment, applInfo.getSDim(model.frame()));
    Expression bendingSymbols = bendingMatrix.subMatrix(bendingMatrix.rowCount(), bendingMatrix.columnCount());
    bendingSymbols.bindName(ShellDB.Var.I.name(), localScope);
    model.matrixDefs().defineMatrix(localScope.qualify(ShellDB.Var.I.name()), bendingSymbols, bendingMatrix, feature.selection(), model.specInfo(ShellDB.Var.I.spec(), sectionInfo));
    Expression shearForce = model.shellVar(ShellDB.Var.ab).subVector(2).times(thickness);
    model.defineScopedShellVar(ShellDB.Var.U, "l", shearForce, feature.selection(), new VariableInfo[] { sectionInfo });
    Expression forceReaction = Expressions.func("reacf", new Expression[] { displacement });
    Expression reactionForce = model.defineSolidVar(SolidDB.Var.eJ, forceReaction, feature.selection(), reactionInfo);
    Expression rotationReaction = Expressions.func("reacf", new Expression[] { rotation });
    // The reaction moment comes from the rotation reactions through the same normal or director
    // cross product used for the rotation vector.
    Expression reactionMoment = nonlinear ? normal.plus(rotation).cross(rotationReaction) : normal.cross(rotationReaction);
    Selection edgeSelection;
    try
    {
      // History recording is turned off while the temporary edge selection is built. The finally
      // block turns it back on even if building the selection throws.
      applInfo.getModel().hist().disable();
      Selection featureSelection = feature.selection();
      edgeSelection = (Selection)featureSelection.copy();
      edgeSelection.setLocked(false);
      edgeSelection.setSelectionFilter(null);
      // Takes the exterior and interior boundaries, dimension 2 in this call, of the feature's
      // entities, so the reaction moment lives on those edges.
      edgeSelection.geom(featureSelection.geom(), 2, 0, new String[] { "exterior", "interior" }).set(featureSelection.entities(2));
    }
    finally
    {
      applInfo.getModel().hist().enable();
    }
    // eO is defined twice, once on the edge selection and once on the feature selection with the
    // total moment about the reference point.
    model.defineSolidVar(SolidDB.Var.eO, reactionMoment, edgeSelection, reactionInfo);
    Expression position = Expressions.coordinates(applInfo.getSDim(FrameType.material), false).plus(displacement);
    Expression referencePoint = new Expression(applInfo.getSDim(FrameType.spatial), new PrefixScope(model), SolidDB.Var.eL.name(), Expression.VECTOR_SHAPE);
    // Total moment is (x + u - x_ref) cross F + M, where x_ref is read component-wise from the
    // spatial-frame reference point.
    Expression totalMoment = position.minus(new Expression(applInfo.getSDim(FrameType.material), null, referencePoint.components(new int[0]))).cross(reactionForce).plus(reactionMoment);
    model.defineSolidVar(SolidDB.Var.eO, totalMoment, feature.selection(), reactionInfo);
    if (model.hasAnalysis(new AnalysisID[] { SolidAnalysisOperationProvider.SolidAnalysisID.Buckling }))
      model.assignPhysicsVar(PhysicsDB.Var.D, new Expression("root.lambda"), new Appl2Model.VarAssign[0]);
    model.setSDim(null);
  }
}
