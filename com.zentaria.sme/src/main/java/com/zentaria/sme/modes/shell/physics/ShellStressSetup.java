/*
 * Defines the post-processing variables of the shell. These cover the rotation field,
 * accelerations, velocities and their frequency-domain amplitudes and phases, real parts of the
 * fields, stress and strain invariants, Tresca and von Mises stresses, section forces and moments,
 * and reaction forces and moments. It reads the displacement and dimensionless-displacement
 * dependent variables, along with stress, strain and thickness variables such as the global,
 * deviatoric and local stress parts defined by ShellStressCalc. The study type decides which
 * variables exist: frequency analyses get amplitudes and phases, transient analyses an angular
 * velocity, and buckling a variable bound to root.lambda. The space dimension is the material
 * frame throughout and is reset to null at the end.
 */
package com.zentaria.sme.modes.shell.physics;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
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
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.ShellUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.TensorSource;
import com.zentaria.solid.util.TensorUtil;
import com.zentaria.applapi.variables.DependentVariable;

public class ShellStressSetup
  implements VariableMaker
{
  public void defineVariables(Appl2Model model, ApplMode applInfo, PhysicsFeature feature)
  {
    SpaceDim sDim = applInfo.getSDim(FrameType.material);
    SpaceDim surfaceDim = ShellUtil.getShellSpace(applInfo.getModelApplMode());
    model.setSDim(sDim);
    // Each VariableInfo assigns a result group; only the reaction info is flagged with
    // useSum(true).
    VariableInfo displacementInfo = model.variableInfo().group(SolidDB.Res.eg.name());
    VariableInfo dynamicsInfo = model.variableInfo().group(SolidDB.Res.ee.name());
    VariableInfo stressInfo = model.variableInfo().group(SolidDB.Res.er.name());
    VariableInfo sectionInfo = model.variableInfo().group(SolidDB.Res.ep.name());
    VariableInfo reactionInfo = model.variableInfo().group(SolidDB.Res.en.name()).useSum(true);
    // Nonlinear mode (the geometric nonlinearity option active and set) swaps the small-angle
    // rotation vector for an exact angle-axis form, and adds the normal to the rotation in the
    // angular velocity and reaction moment.
    boolean nonlinear = feature.isActive(SolidDB.Res.ag.name()) && feature.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;
    DependentVariable displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
    DependentVariable rotation = model.getDependentVariable(PhysicalQuantityID.DIMENSIONLESS_DISPLACEMENT);
    Expression normal = model.getVar(ShellDB.Var.a);
    // For small angles the rotation vector is n × r; for example, n = (0,0,1) and r = (0.1,0,0)
    // give (0, 0.1, 0).
    Expression rotationVector = normal.cross(rotation);
    if (nonlinear)
    {
      // The norm in the denominator is bounded below by eps, so the axis is zero where the
      // rotation vector is zero.
      Expression axis = rotationVector.divide(ExpressionUtil.function("max", new Expression[] { rotationVector.norm(), new Expression("eps") }));
      // the argument of acos is clamped to [-1, 1]
      Expression cosine = ExpressionUtil.function("min", new Expression[] { new Expression("1"), normal.dot(rotation).plus("1").divide(normal.plus(rotation).norm()) });
      Expression clamped = ExpressionUtil.function("max", new Expression[] { new Expression("-1"), cosine });
      Expression angle = ExpressionUtil.function("acos", new Expression[] { clamped });
      rotationVector = angle.times(axis);
    }
    // The rotation field is kept as an expression and reused for amplitudes, phases, rates and its
    // real part.
    Expression rotationField = model.defineVariable(SolidDB.Var.gi, rotationVector, feature.selection(), displacementInfo);
    VariableScope scope = new VariableScope(model);
    new Expression(applInfo.getSDim(model.getFrame()), scope, new String[] { "0", "0", "0" });
    Expression acceleration;
    // Eigenvalue analyses also use the squared ApiVar.i form here, but the amplitude and phase
    // block below excludes them.
    if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency, ComAnalysisID.Eigenvalue }))
    {
      acceleration = displacement.times(model.getVar(VariableDB.ApiVar.i).pow("2"));
    }
    else
    {
      // Outside those analyses, acceleration is the second time derivative of displacement in the
      // current frame's dimension.
      acceleration = displacement.timeDerivative(applInfo.getSDim(model.getFrame())).timeDerivative(applInfo.getSDim(model.getFrame()));
    }
    // Only the acceleration variable gets an announce(true) copy of the dynamics info.
    model.defineVariable(SolidDB.Var.hG, acceleration, feature.selection(), dynamicsInfo.copy().announce(true));
    if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency }))
    {
      Expression omega = model.getVar(VariableDB.ApiVar.h);
      Expression imaginaryUnit = new Expression("j");
      Expression displacementAbs = ExpressionUtil.function("abs", new Expression[] { displacement });
      Expression displacementAmplitude = model.defineVariable(SolidDB.Var.hw, displacementAbs, feature.selection(), displacementInfo);
      // Each rate amplitude is the previous one times omega; for example, |u| = 0.002 and omega =
      // 100 give a velocity amplitude of 0.2 and an acceleration amplitude of 20.
      Expression velocityAmplitude = model.defineVariable(SolidDB.Var.hC, omega.times(displacementAmplitude), feature.selection(), dynamicsInfo);
      model.defineVariable(SolidDB.Var.hI, omega.times(velocityAmplitude), feature.selection(), dynamicsInfo);
      Expression rotationAbs = ExpressionUtil.function("abs", new Expression[] { rotation });
      Expression rotationAmplitude = model.defineVariable(ShellDB.Var.az, rotationAbs, feature.selection(), displacementInfo);
      Expression rotationRateAmplitude = model.defineVariable(ShellDB.Var.aC, omega.times(rotationAmplitude), feature.selection(), dynamicsInfo);
      model.defineVariable(ShellDB.Var.aF, omega.times(rotationRateAmplitude), feature.selection(), dynamicsInfo);
      Expression rotationFieldAbs = ExpressionUtil.function("abs", new Expression[] { rotationField });
      Expression rotationFieldAmplitude = model.defineVariable(SolidDB.Var.hx, rotationFieldAbs, feature.selection(), displacementInfo);
      Expression rotationFieldRateAmplitude = model.defineVariable(SolidDB.Var.hD, omega.times(rotationFieldAmplitude), feature.selection(), dynamicsInfo);
      model.defineVariable(SolidDB.Var.hJ, omega.times(rotationFieldRateAmplitude), feature.selection(), dynamicsInfo);
      // phase angles in degrees; velocity and acceleration lead by 90 and 180 degrees
      Expression displacementPhaseExpr = ExpressionUtil.function("mod", new Expression[] { ExpressionUtil.function("arg", new Expression[] { displacement }), new Expression("2*pi") }).times("180/pi");
      Expression displacementPhase = model.defineVariable(SolidDB.Var.hy, displacementPhaseExpr, feature.selection(), displacementInfo);
      Expression velocityPhase = ExpressionUtil.function("mod", new Expression[] { displacementPhase.plus("90"), new Expression("360") });
      model.defineVariable(SolidDB.Var.hE, velocityPhase, feature.selection(), dynamicsInfo);
      Expression accelerationPhase = ExpressionUtil.function("mod", new Expression[] { displacementPhase.plus("180"), new Expression("360") });
      model.defineVariable(SolidDB.Var.hK, accelerationPhase, feature.selection(), dynamicsInfo);
      Expression rotationPhaseExpr = ExpressionUtil.function("mod", new Expression[] { ExpressionUtil.function("arg", new Expression[] { rotation }), new Expression("2*pi") }).times("180/pi");
      Expression rotationPhase = model.defineVariable(ShellDB.Var.aA, rotationPhaseExpr, feature.selection(), displacementInfo);
      Expression rotationRatePhase = ExpressionUtil.function("mod", new Expression[] { rotationPhase.plus("90"), new Expression("360") });
      model.defineVariable(ShellDB.Var.aD, rotationRatePhase, feature.selection(), dynamicsInfo);
      Expression rotationAccelerationPhase = ExpressionUtil.function("mod", new Expression[] { rotationPhase.plus("180"), new Expression("360") });
      model.defineVariable(ShellDB.Var.aG, rotationAccelerationPhase, feature.selection(), dynamicsInfo);
      Expression rotationFieldPhaseExpr = ExpressionUtil.function("mod", new Expression[] { ExpressionUtil.function("arg", new Expression[] { rotationField }), new Expression("2*pi") }).times("180/pi");
      Expression rotationFieldPhase = model.defineVariable(SolidDB.Var.hz, rotationFieldPhaseExpr, feature.selection(), displacementInfo);
      Expression rotationFieldRatePhase = ExpressionUtil.function("mod", new Expression[] { rotationFieldPhase.plus("90"), new Expression("360") });
      model.defineVariable(SolidDB.Var.hF, rotationFieldRatePhase, feature.selection(), dynamicsInfo);
      Expression rotationFieldAccelerationPhase = ExpressionUtil.function("mod", new Expression[] { rotationFieldPhase.plus("180"), new Expression("360") });
      model.defineVariable(SolidDB.Var.hL, rotationFieldAccelerationPhase, feature.selection(), dynamicsInfo);
      // Velocities are jωu, while rotation accelerations are −ω² times the field; displacement
      // acceleration was already defined above.
      Expression velocity = imaginaryUnit.times(omega).times(displacement);
      model.defineVariable(SolidDB.Var.hA, velocity, feature.selection(), dynamicsInfo);
      Expression rotationRate = imaginaryUnit.times(omega).times(rotation);
      model.defineVariable(ShellDB.Var.aB, rotationRate, feature.selection(), dynamicsInfo);
      Expression rotationFieldRate = imaginaryUnit.times(omega).times(rotationField);
      model.defineVariable(SolidDB.Var.hB, rotationFieldRate, feature.selection(), dynamicsInfo);
      Expression rotationAcceleration = omega.pow("2").times(rotation).negate();
      model.defineVariable(ShellDB.Var.aE, rotationAcceleration, feature.selection(), dynamicsInfo);
      Expression rotationFieldAcceleration = omega.pow("2").times(rotationField).negate();
      model.defineVariable(SolidDB.Var.hH, rotationFieldAcceleration, feature.selection(), dynamicsInfo);
    }
    else if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Transient }))
    {
      Expression rotationRate = rotation.timeDerivative(sDim);
      // The nonlinear form uses the current director n + r, matching the rotation field and
      // reaction moment.
      Expression angularVelocity = nonlinear ? normal.plus(rotation).cross(rotationRate) : normal.cross(rotationRate);
      model.defineVariable(ShellDB.Var.ae, angularVelocity, feature.selection(), dynamicsInfo);
    }
    // Real parts are wrapped as vectors so that complex frequency results have plottable real
    // fields.
    Expression realDisplacement = ExpressionUtil.asVector(ExpressionUtil.function("real", new Expression[] { displacement }));
    model.defineVariable(SolidDB.Var.V, realDisplacement, feature.selection(), displacementInfo);
    Expression realRotation = ExpressionUtil.asVector(ExpressionUtil.function("real", new Expression[] { rotation }));
    model.defineVariable(SolidDB.Var.ee, realRotation, feature.selection(), displacementInfo);
    Expression realRotationField = ExpressionUtil.asVector(ExpressionUtil.function("real", new Expression[] { rotationField }));
    model.defineVariable(SolidDB.Var.gw, realRotationField, feature.selection(), displacementInfo);
    Expression stress = new Expression(model.getVar(SolidDB.Var.fh));
    // Stress invariants come from the global stress SolidDB.Var.fh defined by ShellStressCalc.
    TensorUtil.defineStressInvariants(model, feature, applInfo, new TensorSource(stress));
    // Tresca stress: largest difference between principal stresses
    Expression[] principal = ExpressionUtil.components(new Expression(new SpaceDim(3), scope, SolidDB.Res.dj.name(), new int[] { 3, 1 }));
    Expression difference12 = ExpressionUtil.function("abs", new Expression[] { principal[0].minus(principal[1]) });
    Expression difference13 = ExpressionUtil.function("abs", new Expression[] { principal[0].minus(principal[2]) });
    Expression difference23 = ExpressionUtil.function("abs", new Expression[] { principal[1].minus(principal[2]) });
    Expression maxDifference = ExpressionUtil.function("max", new Expression[] { difference12, difference13 });
    Expression tresca = ExpressionUtil.function("max", new Expression[] { maxDifference, difference23 });
    model.defineVariable(SolidDB.Var.gz, tresca, feature.selection(), stressInfo);
    Expression deviatoricStress = new Expression(model.getVar(SolidDB.Var.fi));
    // Von Mises is sqrt(1.5 s:s); for a uniaxial 100, s = diag(66.7, −33.3, −33.3), s:s ≈ 6667, so
    // the result is 100.
    Expression vonMises = deviatoricStress.contract(deviatoricStress).times("1.5").pow("0.5");
    model.defineVariable(SolidDB.Var.dm, vonMises, feature.selection(), stressInfo);
    Expression strain = new Expression(model.getVar(ShellDB.Var.m));
    TensorUtil.defineStrainInvariants(model, feature, applInfo, new TensorSource(strain));
    Expression thickness = model.getVar(SolidDB.Var.Q);
    // Membrane force is the in-plane 2-by-2 block times thickness; for example, a stress of 50 and
    // a thickness of 0.01 give 0.5.
    Expression membraneForce = model.getVar(ShellDB.Var.Z).subMatrix(2, 2).times(thickness);
    Expression membraneMatrix = new Expression(membraneForce, surfaceDim);
    // Section forces live in a child scope "l" of the root scope, and their names are qualified by
    // it.
    VariableScope localScope = new VariableScope(model.rootScope(), "l");
    // A submatrix of full size gives a symbol matrix with the same shape as the value matrix, so
    // each entry is bound to a name.
    Expression membraneSymbols = membraneMatrix.subMatrix(membraneMatrix.rowCount(), membraneMatrix.columnCount());
    membraneSymbols.bindName(ShellDB.Var.L.name(), localScope);
    model.variableData().addDefinition(localScope.qualify(ShellDB.Var.L.name()), membraneSymbols, membraneMatrix, feature.selection(), model.parameterInfo(ShellDB.Var.L.spec(), sectionInfo));
    // Bending moment is the block times t²/6; for example, a stress of 60 and t = 0.01 give 0.001.
    Expression bendingMoment = model.getVar(ShellDB.Var.X).subMatrix(2, 2).times(thickness).times(thickness).divide("6");
    Expression bendingMatrix = new Expression(bendingMoment, surfaceDim);
    Expression bendingSymbols = bendingMatrix.subMatrix(bendingMatrix.rowCount(), bendingMatrix.columnCount());
    bendingSymbols.bindName(ShellDB.Var.I.name(), localScope);
    model.variableData().addDefinition(localScope.qualify(ShellDB.Var.I.name()), bendingSymbols, bendingMatrix, feature.selection(), model.parameterInfo(ShellDB.Var.I.spec(), sectionInfo));
    // Shear force uses the first two rows of the first column of the local shear, times thickness.
    Expression shearForce = model.getVar(ShellDB.Var.ab).subMatrix(2, 1).times(thickness);
    model.defineScopedShellVar(ShellDB.Var.U, "l", shearForce, feature.selection(), new VariableInfo[] { sectionInfo });
    Expression forceReaction = ExpressionUtil.function("reacf", new Expression[] { displacement });
    Expression reactionForce = model.defineVariable(SolidDB.Var.eJ, forceReaction, feature.selection(), reactionInfo);
    Expression rotationReaction = ExpressionUtil.function("reacf", new Expression[] { rotation });
    // The nonlinear moment crosses the rotation reaction with n + r instead of n.
    Expression reactionMoment = nonlinear ? normal.plus(rotation).cross(rotationReaction) : normal.cross(rotationReaction);
    Selection edgeSelection;
    try
    {
      // History is disabled while the edge selection is built, and the finally block re-enables it
      // even if building fails.
      applInfo.getModel().hist().disable();
      Selection featureSelection = feature.selection();
      // The copy is unlocked and unfiltered so that it can be switched to dimension-1 entities,
      // exterior and interior, of the feature's dimension-2 entities.
      edgeSelection = (Selection)featureSelection.copy();
      edgeSelection.setLocked(false);
      edgeSelection.setSelectionFilter(null);
      edgeSelection.geom(featureSelection.geom(), 2, 1, new String[] { "exterior", "interior" }).set(featureSelection.entities(2));
    }
    finally
    {
      applInfo.getModel().hist().enable();
    }
    model.defineVariable(SolidDB.Var.eO, reactionMoment, edgeSelection, reactionInfo);
    Expression position = ExpressionUtil.coordinates(applInfo.getSDim(FrameType.material), false).plus(displacement);
    // The reference point is read from the spatial frame; its values are rewrapped in the material
    // dimension before subtraction.
    Expression referencePoint = new Expression(applInfo.getSDim(FrameType.spatial), new VariableScope(model), SolidDB.Var.eL.name(), SolidDB.Var.eL.size());
    // The moment of the reaction force about the reference point is added to the reaction moment;
    // for example, x + u = (1,0,0), a zero reference point and F = (0,10,0) give (0,0,10).
    Expression totalMoment = position.minus(new Expression(applInfo.getSDim(FrameType.material), null, referencePoint.getValues())).cross(reactionForce).plus(reactionMoment);
    model.defineVariable(SolidDB.Var.eO, totalMoment, feature.selection(), reactionInfo);
    // Only buckling studies get PhysicsDB.Var.D, bound to root.lambda on the shell selection with
    // no extra assignments.
    if (PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { SolidAnalysisOperationProvider.SolidAnalysisID.Buckling }))
      model.defineVariable(PhysicsDB.Var.D, new Expression("root.lambda"), ShellUtil.shellSelection(applInfo), new Appl2Model.VarAssign[0]);
    // Resetting the dimension keeps the material frame from carrying over into the next maker.
    model.setSDim(null);
  }
}
