/*
 * Handles the pair PiezoDB.Res.p and PiezoDB.Res.q beneath PiezoDB.Res.e in the same way as the
 * other source features. When PiezoUtil.isFrequencyDomain holds, the active resource's resolved
 * value becomes a factor 1 - i times value. With p active, the factor is defined as unplotted
 * Var.v and passed to Var.m through the group's "*" operator. With q active, it becomes Var.w and
 * goes to Var.e. The q case is skipped when the feature two levels up has PiezoDB.Res.F active.
 */
package com.zentaria.mems.piezoelectric2;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PropertyDescriptorProvider;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.util.PropertyDescriptor;
import com.zentaria.applapi.util.PropertyDescriptors;
import com.zentaria.applapi.util.ResourcePropertyDescriptor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.physics.util.PiezoUtil;
import com.zentaria.solid.util.SolidDB;

public class PiezoStrainSource implements VariableDefiner, ResourceRegistrar, PropertyDescriptorProvider {

  public void setDefaults(FeatureSetup model, ApplMode appl) {}

  /**
   * p and q are both children of PiezoDB.Res.e, and setVariableNames maps each to its own single
   * variable.
   */
  public void registerResources(FeatureSetup model, ApplMode appl) {
    model.addResource(PiezoDB.Res.p.name(), PiezoDB.Res.e.name(), new String[] {PiezoDB.Res.p.name()}, false);
    model.addResource(PiezoDB.Res.q.name(), PiezoDB.Res.e.name(), new String[] {PiezoDB.Res.q.name()}, false);
  }

  public void setVariableNames(FeatureSetup model, ApplMode appl) {
    model.setVariables(PiezoDB.Res.p.name(), new String[] {PiezoDB.Var.p.name()});
    model.setVariables(PiezoDB.Res.q.name(), new String[] {PiezoDB.Var.q.name()});
  }

  public void setResourceDescriptions(FeatureSetup model, ApplMode appl) {}

  public void setDescriptionTable(FeatureSetup model, ApplMode appl) {}

  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature) {

    // Unless the model passes this check, the method defines nothing for either resource.
    if (!PiezoUtil.isFrequencyDomain(model)) { return; }

    VariableInfo grp = model.variableInfo().group(SolidDB.Res.el.name());

    Expression onf;
    Expression Se, Te;

    // p takes precedence over q. With neither active, the method returns having defined nothing.
    if (feature.isActive(PiezoDB.Res.p.name())) {

      Se = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.p), feature, grp);

      // 1 - i*Se
      Expression I = new Expression("i");
      Expression wSe = I.multiply(Se);
      Expression wW = new Expression("1");

      wSe = wW.subtract(wSe);
      // Example: Se of 0.04 yields Var.v = 1 - 0.04i. The returned handle, not wSe, is what feeds
      // Var.m.
      onf = model.defineVariable(PiezoDB.Var.v, wSe, feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      model.defineVariable(PiezoDB.Var.m, onf, feature.selection(), grp.operator("*"));

    } else if (feature.isActive(PiezoDB.Res.q.name())) {

      // The grandparent lookup happens only on the q path. The cast throws ClassCastException if
      // that feature is not a PhysicsFeature.
      PhysicsFeature container = (PhysicsFeature) feature.getContainer().getContainer();

      // With PiezoDB.Res.F active there, q produces no variables.
      if (container.isActive(PiezoDB.Res.F.name())) return;

      Te = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.q), feature, grp);

      // 1 - i*Te
      Expression I = new Expression("i");
      Expression wTe = I.multiply(Te);
      Expression wW = new Expression("1");

      wTe = wW.subtract(wTe);

      // Example: Te of 0.2 yields Var.w = 1 - 0.2i. The returned handle is then defined into Var.e
      // through the "*" operator.
      onf = model.defineVariable(PiezoDB.Var.w, wTe, feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      model.defineVariable(PiezoDB.Var.e, onf, feature.selection(), grp.operator("*"));
    }
  }

  /**
   * Var.p is paired with Res.F and Var.q with Res.E, each with an empty option table.
   */
  public PropertyDescriptor[] getVariableDescriptors() {
    ResourcePropertyDescriptor pDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.p,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor qDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.q,
            PiezoDB.Res.E, new String[][] {});
    return new PropertyDescriptor[] {
            pDescriptor, qDescriptor};
  }
}
