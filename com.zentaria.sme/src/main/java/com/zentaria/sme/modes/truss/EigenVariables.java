/*
 * Defines post-processing variables from the displacement on the feature's selection, with the
 * model's space dimension set for the call and cleared to null at the end. When the study includes
 * a frequency or eigenfrequency analysis, it adds amplitude, phase, phase-shifted and
 * time-derivative variables built from the value read for VariableDB.ApiVar.h, here called omega.
 * In every study it defines the norm of the real displacement, the product of et and i, the
 * reaction force from reacf, and that force's moment about a reference point. Results fall into
 * four VariableInfo groups, and only the reaction group sums contributions.
 */
package com.zentaria.sme.modes.truss;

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
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.applapi.variables.DependentVariable;

public class EigenVariables implements VariableMaker {

   public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
      // The dimension comes from the model's current frame. The final setSDim(null) undoes this,
      // so any early exit added between them would leave it set.
      model.setSDim(mode.getSDim(model.getFrame()));
      VariableInfo egInfo = model.newVariableInfo().group(SolidDB.Res.eg.name());
      VariableInfo eeInfo = model.newVariableInfo().group(SolidDB.Res.ee.name());
      VariableInfo epInfo = model.newVariableInfo().group(SolidDB.Res.ep.name());
      VariableInfo enInfo = model.newVariableInfo().group(SolidDB.Res.en.name()).useSum(true);
      DependentVariable displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
      model.getVar(SolidDB.Var.aT);
      Expression iValue = model.getVar(SolidDB.Var.i);
      // Amplitude, phase and time-derivative variables for frequency-domain studies.
      if(PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[]{ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency})) {
         Expression omega = model.getVar(VariableDB.ApiVar.h);
         Expression imaginaryUnit = new Expression("j");
         Expression expr = null;
         expr = ExpressionUtil.function("abs", new Expression[]{displacement});
         Expression amplitude = model.defineVariable(SolidDB.Var.hw, expr, feature.selection(), egInfo);
         // Each product builds on the previous one: hC = omega*|u| and hI = omega*hC =
         // omega^2*|u|. With |u| = 2 and omega = 10 they give 20 and 200.
         Expression defined = model.defineVariable(SolidDB.Var.hC, omega.times(amplitude), feature.selection(), eeInfo);
         Expression value = model.defineVariable(SolidDB.Var.hI, omega.times(defined), feature.selection(), eeInfo);
         expr = ExpressionUtil.function("arg", new Expression[]{displacement});
         // arg gives the angle in radians, mod 2*pi wraps it to one turn, and the factor 180/pi
         // converts to degrees. For example, pi/2 becomes 90.
         expr = ExpressionUtil.function("mod", new Expression[]{expr, new Expression("2*pi")});
         expr = expr.times("180/pi");
         Expression phase = model.defineVariable(SolidDB.Var.hy, expr, feature.selection(), egInfo);
         // The shifted phases wrap with mod 360, so a phase of 300 gives 30 for the 90-degree
         // shift and 120 for the 180-degree shift.
         value = ExpressionUtil.function("mod", new Expression[]{phase.plus("90"), new Expression("360")});
         defined = model.defineVariable(SolidDB.Var.hE, value, feature.selection(), eeInfo);
         value = ExpressionUtil.function("mod", new Expression[]{phase.plus("180"), new Expression("360")});
         defined = model.defineVariable(SolidDB.Var.hK, value, feature.selection(), eeInfo);
         // hA = j*omega*u and hG = -omega^2*u. For a displacement varying as u*exp(j*omega*t),
         // these equal its first and second time derivatives.
         value = imaginaryUnit.times(omega).times(displacement);
         defined = model.defineVariable(SolidDB.Var.hA, value, feature.selection(), eeInfo);
         value = omega.pow("2").times(displacement).negate();
         defined = model.defineVariable(SolidDB.Var.hG, value, feature.selection(), eeInfo);
      }

      // Norm of the real part of the displacement; for example, a real part of (3,4) gives 5.
      Expression term = ExpressionUtil.function("real", new Expression[]{displacement}).norm();
      Expression result = model.defineVariable(SolidDB.Var.V, term, feature.selection(), egInfo);
      // Reads the et variable that EnergyVariables defines and multiplies it by i.
      term = model.getVar(SolidDB.Var.et).times(iValue);
      result = model.defineVariable(SolidDB.Var.ec, term, feature.selection(), epInfo);
      term = ExpressionUtil.asVector(ExpressionUtil.function("reacf", new Expression[]{displacement}));
      Expression reactionForce = model.defineVariable(SolidDB.Var.eJ, term, feature.selection(), enInfo);
      // Position is the material coordinates plus displacement. The reference point is a vector
      // variable named after Var.eL, re-wrapped in the material dimension so it can be subtracted.
      Expression position = ExpressionUtil.coordinates(mode.getSDim(FrameType.material), false).plus(displacement);
      Expression referencePoint = new Expression(mode.getSDim(FrameType.spatial), new VariableScope(model), SolidDB.Var.eL.name(), Expression.VECTOR);
      // Moment = (position - reference) x reaction force. For example, an arm (1,0,0) and force
      // (0,2,0) give (0,0,2).
      term = position.subtract((new Expression(mode.getSDim(FrameType.material), null, referencePoint.getValues()))).cross(reactionForce);
      Expression moment = model.defineVariable(SolidDB.Var.eO, term, feature.selection(), enInfo);
      model.setSDim((SpaceDim)null);
   }

}
