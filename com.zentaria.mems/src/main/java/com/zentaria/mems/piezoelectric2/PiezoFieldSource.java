/*
 * Adds two alternative resources, PiezoDB.Res.r and PiezoDB.Res.s, beneath PiezoDB.Res.j. When
 * PiezoUtil.isFrequencyDomain holds for the model, the active one's resolved value is turned into
 * a factor 1 - i times value. With r active, the factor is defined as unplotted Var.x and then
 * feeds Var.k through the group's "*" operator. With s active, it becomes Var.y and feeds Var.l,
 * but only when the feature two levels up does not have PiezoDB.Res.F active.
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

public class PiezoFieldSource implements VariableDefiner, ResourceRegistrar, PropertyDescriptorProvider {

  public void setDefaults(FeatureSetup model, ApplMode appl) {}

  /**
   * Both resources share PiezoDB.Res.j as parent, and setVariableNames maps each to one variable
   * of the same letter.
   */
  public void registerResources(FeatureSetup model, ApplMode appl) {
    model.addResource(PiezoDB.Res.r.name(), PiezoDB.Res.j.name(), new String[] {PiezoDB.Res.r.name()}, false);
    model.addResource(PiezoDB.Res.s.name(), PiezoDB.Res.j.name(), new String[] {PiezoDB.Res.s.name()}, false);
  }

  public void setVariableNames(FeatureSetup model, ApplMode appl) {
    model.setVariables(PiezoDB.Res.r.name(), new String[] {PiezoDB.Var.r.name()});
    model.setVariables(PiezoDB.Res.s.name(), new String[] {PiezoDB.Var.s.name()});
  }

  public void setResourceDescriptions(FeatureSetup model, ApplMode appl) {}

  public void setDescriptionTable(FeatureSetup model, ApplMode appl) {}

  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature) {

    // Nothing is defined for either resource unless the model passes this check.
    if (!PiezoUtil.isFrequencyDomain(model)) { return; }

    VariableInfo grp = model.variableInfo().group(SolidDB.Res.el.name());

    Expression onf;
    Expression Fb, H;

    // r is tested before s, so only one branch runs even if both are active; with neither active,
    // nothing is defined.
    if (feature.isActive(PiezoDB.Res.r.name())) {

      Fb = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.r), feature, grp);

      // 1 - i*Fb
      Expression I = new Expression("i");
      Expression wFb = I.multiply(Fb);
      Expression wW = new Expression("1");

      wFb = wW.subtract(wFb);
      // Example: Fb resolving to 0.1 gives Var.x = 1 - 0.1i. The returned handle onf, wrapped in a
      // new Expression, is what Var.k receives.
      onf = model.defineVariable(PiezoDB.Var.x, new Expression(wFb), feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      model.defineVariable(PiezoDB.Var.k, new Expression(onf), feature.selection(), grp.operator("*"));

    } else if (feature.isActive(PiezoDB.Res.s.name())) {

      // The grandparent lookup happens only on the s path. The cast throws ClassCastException if
      // that feature is not a PhysicsFeature.
      PhysicsFeature container = (PhysicsFeature) feature.getContainer().getContainer();

      // An active PiezoDB.Res.F there leaves the s case without any variable.
      if (container.isActive(PiezoDB.Res.F.name())) return;

      H = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.s), feature, grp);

      // 1 - i*H
      Expression I = new Expression("i");
      Expression wH = I.multiply(H);
      Expression wW = new Expression("1");

      wH = wW.subtract(wH);

      // Example: H of 0.03 gives Var.y = 1 - 0.03i, and onf feeds Var.l directly.
      onf = model.defineVariable(PiezoDB.Var.y, new Expression(wH), feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      model.defineVariable(PiezoDB.Var.l, onf, feature.selection(), grp.operator("*"));
    }
  }

  /**
   * Var.r is paired with Res.F and Var.s with Res.E, each with an empty option table.
   */
  public PropertyDescriptor[] getVariableDescriptors() {
    ResourcePropertyDescriptor rDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.r,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor sDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.s,
            PiezoDB.Res.E, new String[][] {});
    return new PropertyDescriptor[] {
            rDescriptor, sDescriptor};
  }
}
