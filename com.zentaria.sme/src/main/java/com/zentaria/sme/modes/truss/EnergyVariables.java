/*
 * Defines energy-related variables on the feature's selection in the material frame. fx is the
 * product of aT and aq, and et is fx scaled by the ratio of deformed to reference position length.
 * fy equals fx unless the geometric nonlinearity option is on, in which case it is derived from
 * et. The space dimension is set for the call and cleared at the end.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableScope;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidExprUtil;

public class EnergyVariables implements VariableMaker {

   public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
      model.setSDim(mode.getSDim(FrameType.material));
      VariableInfo info = model.newVariableInfo().group(SolidDB.Res.er.name());
      // Nonlinear only when the parameter is active and its integer value is exactly 1.
      boolean geometricNonlinear = feature.isActive(SolidDB.Res.ag.name()) && feature.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;
      Expression aT = model.getVar(SolidDB.Var.aT);
      Expression aq = model.getVar(SolidDB.Var.aq);
      Expression reference = SolidExprUtil.named("X", ExpressionUtil.coordinates(mode.getSDim(FrameType.material), false), new VariableScope(model));
      Expression ratio = reference.plus(SolidExprUtil.named("u", model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT), new VariableScope(model)));
      // Ratio |X+u| / |X|. For example, X = (3,4) and u = (3,4) give |(6,8)| / 5 = 2.
      ratio = ratio.norm().divide(reference.norm());
      // fx is defined with add set on a copy of the group info, so other contributions to fx
      // accumulate with it; ResidualContribution also adds into fx. et and fy use the plain group
      // info.
      Expression fx = model.defineVariable(SolidDB.Var.fx, aT.times(aq), feature.selection(), info.copy().add(true));
      Expression etValue = fx.times(ratio);
      Expression et = model.defineVariable(SolidDB.Var.et, etValue, feature.selection(), info);
      Expression fy = fx;
      if(geometricNonlinear) {
         Expression eg = model.getVar(SolidDB.Var.eg);
         // fy = et / (as*eg - 1)^2. For example, et = 8 and as*eg = 3 give 8/4 = 2.
         fy = et.divide(model.getVar(SolidDB.Var.as).times(eg).minus("1").pow("2"));
      }

      model.defineVariable(SolidDB.Var.fy, fy, feature.selection(), info);
      model.setSDim((SpaceDim)null);
   }

}
