/*
 * Computes a scalar strain in the material frame. The strain tensor from the displacement gradient
 * is projected onto the vector gv, defined as variable as, and then added into aq without
 * plotting. The space dimension is set for the call and cleared at the end.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.FieldVariable;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.applapi.variables.DependentVariable;

public class StrainVariables implements VariableMaker {

   public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
      model.setSDim(mode.getSDim(FrameType.material));
      VariableInfo info = model.newVariableInfo().group(SolidDB.Res.eq.name());
      boolean geometricNonlinear = feature.isActive(SolidDB.Res.ag.name()) && feature.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;
      DependentVariable displacement = model.getDependentVariable(PhysicalQuantityID.DISPLACEMENT);
      Expression gv = model.getVar(SolidDB.Var.gv);
      Expression gradient = displacement.gradient(mode.getSDim(FrameType.material));
      // With gradient G, strain = 0.5*(G + G^T), plus G^T*G in the nonlinear case, which gives the
      // Green-Lagrange form.
      Expression strain = gradient.plus(gradient.transpose());
      // The quadratic gradient term is only added when the nonlinear option is active.
      if(geometricNonlinear) {
         strain = strain.plus(gradient.transpose().times(gradient));
      }

      strain = strain.times("0.5");
      // Projection gv^T*E*gv. For example, gv = (1,0) picks E11, so G = [[0.01,0],[0,0]] gives
      // 0.01 in the linear case.
      Expression projected = gv.transpose().times(strain).times(gv);
      Expression strainVar = model.defineVariable(SolidDB.Var.as, projected, feature.selection(), info);
      // The ADD assignment makes this accumulate into aq alongside other contributions, such as
      // the negated at from ResidualContribution.
      model.defineVariable(SolidDB.Var.aq, strainVar, feature.selection(), new Appl2Model.VarAssign[]{Appl2Model.VarAssign.ADD, Appl2Model.VarAssign.NO_PLOT});
      model.setSDim((SpaceDim)null);
   }

}
