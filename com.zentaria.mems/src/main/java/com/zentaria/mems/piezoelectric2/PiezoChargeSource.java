/*
 * Registers two alternative resources, PiezoDB.Res.n and PiezoDB.Res.o, beneath SolidDB.Res.ak and
 * gives each one variable. In defineVariables, whichever of the two is active has its resolved
 * property turned into a complex factor. The FeatureSetup methods handle registration and naming.
 * defineVariables runs per feature and returns at once unless PiezoUtil.isFrequencyDomain accepts
 * the model. It then defines an unplotted factor variable and passes that to a second variable
 * through the group's "*" operator. Which second variable is written depends on the active
 * resource and on whether the feature two levels up has PiezoDB.Res.F active.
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

public class PiezoChargeSource implements VariableDefiner, ResourceRegistrar, PropertyDescriptorProvider {

  public void setDefaults(FeatureSetup model, ApplMode appl) {}

  public void registerResources(FeatureSetup model, ApplMode appl) {
    model.addResource(PiezoDB.Res.n.name(), SolidDB.Res.ak.name(), new String[] {PiezoDB.Res.n.name()}, false);
    model.addResource(PiezoDB.Res.o.name(), SolidDB.Res.ak.name(), new String[] {PiezoDB.Res.o.name()}, false);
  }

  /**
   * Each resource is tied to exactly one variable of the same letter, and getVariableDescriptors
   * below pairs those same variables with a resource.
   */
  public void setVariableNames(FeatureSetup model, ApplMode appl) {
    model.setVariables(PiezoDB.Res.n.name(), new String[] {PiezoDB.Var.n.name()});
    model.setVariables(PiezoDB.Res.o.name(), new String[] {PiezoDB.Var.o.name()});
  }

  public void setDescriptionTable(FeatureSetup model, ApplMode appl) {}

  public void setResourceDescriptions(FeatureSetup model, ApplMode appl) {}

  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature) {

    // Unless PiezoUtil.isFrequencyDomain accepts the model, no variable is defined, whichever
    // resource is active.
    if (!PiezoUtil.isFrequencyDomain(model)) { return; }

    VariableInfo grp = model.variableInfo().group(SolidDB.Res.el.name());

    Expression onf;
    Expression V, E;

    // The cast throws ClassCastException if the grandparent is not a PhysicsFeature. It is looked
    // up before the branch, so both branches can test its PiezoDB.Res.F state.
    PhysicsFeature container = (PhysicsFeature) feature.getContainer().getContainer();

    // n is checked first, so if both report active only the n branch runs; if neither is active,
    // nothing is defined.
    if (feature.isActive(PiezoDB.Res.n.name())) {

      V = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.n), feature, grp);

      // 1 + i*V
      Expression I = new Expression("i");
      V =  I.multiply(V);
      V = new Expression("1").add(V);

      // The return value of defineVariable replaces V, so Var.a below is built on the defined
      // Var.t handle rather than on the raw sum. Example: a resolved value of 0.02 gives Var.t = 1
      // + 0.02i.
      V = model.defineVariable(PiezoDB.Var.t, V, feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      if (container.isActive(PiezoDB.Res.F.name())) {
        model.defineVariable(PiezoDB.Var.a, V, feature.selection(), grp.operator("*"));
      } else {
        model.defineVariable(PiezoDB.Var.a, new Expression(V), feature.selection(), grp.operator("*"));
      }

    } else if (feature.isActive(PiezoDB.Res.o.name())) {

      // With PiezoDB.Res.F active on the grandparent feature, the o branch defines nothing.
      if (container.isActive(PiezoDB.Res.F.name())) return;

      E = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.o), feature, grp);

      // 1 - i*E
      Expression I = new Expression("i");
      Expression wE = I.multiply(E);
      Expression wEE = new Expression("1");

      wE = wEE.subtract(wE);

      // Example: E resolving to 0.05 gives Var.u = 1 - 0.05i. The returned handle onf, not wE, is
      // what feeds Var.D.
      onf = model.defineVariable(PiezoDB.Var.u, wE, feature.selection(), new Appl2Model.VarAssign[] {
              Appl2Model.VarAssign.NO_PLOT});

      model.defineVariable(PiezoDB.Var.D, onf, feature.selection(), grp.operator("*"));
    }
  }

  /**
   * Var.n is paired with Res.F and Var.o with Res.E, each with an empty option table.
   */
  public PropertyDescriptor[] getVariableDescriptors() {
    ResourcePropertyDescriptor nDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.n,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor oDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.o,
            PiezoDB.Res.E, new String[][] {});
    return new PropertyDescriptor[] {
            nDescriptor, oDescriptor};
  }
}
