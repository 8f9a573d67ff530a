/*
 * Defines a feature's coupling variables from one of two data sets, chosen through PiezoDB.Res.c,
 * which defaults to PiezoDB.Res.F with PiezoDB.Res.E as the other choice. With F active, a, m and
 * i are read, and Var.k is vacuum permittivity times i. Otherwise D, e and j are read, and a, m, l
 * and k are derived from them by one matrix inversion and products. In both cases alpha then goes
 * through a coordinate transform, a determinant scaling and a diagonal average. The combined
 * result is defined as SolidDB.Var.aU with plotting turned off.
 */
package com.zentaria.mems.piezoelectric2;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.PropertyDescriptorProvider;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.util.CoordinateTransform;
import com.zentaria.applapi.util.MatrixUtil;
import com.zentaria.applapi.util.PropertyDescriptor;
import com.zentaria.applapi.util.PropertyDescriptors;
import com.zentaria.applapi.util.ResourcePropertyDescriptor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalConstantID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.util.PiezoDB;
import com.zentaria.physics.util.PiezoUtil;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidUtil;

public class PiezoCoupling implements VariableDefiner, ResourceRegistrar, PropertyDescriptorProvider {

  /**
   * F and E are registered as children of PiezoDB.Res.c. setDescriptionTable offers exactly these
   * two names as the choices of c, and setDefaults picks F.
   */
  public void registerResources(FeatureSetup model, ApplMode appl) {
    model.addResource(PiezoDB.Res.F.name(), PiezoDB.Res.c.name(), new String[] {PiezoDB.Res.F.name()}, false);
    model.addResource(PiezoDB.Res.E.name(), PiezoDB.Res.c.name(), new String[] {PiezoDB.Res.E.name()}, false);
  }

  public void setDefaults(FeatureSetup model, ApplMode appl) {
    model.setDefault(PiezoDB.Res.c.name(), PiezoDB.Res.F.name());
  }

  /**
   * These variable lists match the descriptors returned by getVariableDescriptors: a, m and i for
   * F, and D, e and j for E.
   */
  public void setVariableNames(FeatureSetup model, ApplMode appl) {
    model.setVariables(PiezoDB.Res.F.name(), new String[] {
            PiezoDB.Var.a.name(), PiezoDB.Var.m.name(), PiezoDB.Var.i.name()});
    model.setVariables(PiezoDB.Res.E.name(), new String[] {
            PiezoDB.Var.D.name(), PiezoDB.Var.e.name(), PiezoDB.Var.j.name()});
  }

  public void setResourceDescriptions(FeatureSetup model, ApplMode appl) {
    model.setDescription(PiezoDB.Res.c.name(), PiezoDB.Res.c.descr());
  }

  public void setDescriptionTable(FeatureSetup model, ApplMode appl) {
    model.setChoices(PiezoDB.Res.c.name(), new String[][] {
            new String[] {PiezoDB.Res.F.name(), PiezoDB.Res.E.name()},
            new String[] {PiezoDB.Res.F.descr(), PiezoDB.Res.E.descr()}});
  }

  public void defineVariables(Appl2Model model, ApplMode appl, PhysicsFeature feature) {

    VariableInfo grp = model.variableInfo().group(SolidDB.Res.el.name());

    // Vacuum permittivity scales the i data in the F case and the j data in the E case.
    Expression epsilon_0 = model.physicalConstant(PhysicalConstantID.PERMITTIVITY_OF_VACUUM);
    Expression alpha;

    if (feature.isActive(PiezoDB.Res.F.name())) {
      // In this branch alpha is the property value itself, not a variable returned by
      // defineVariable.
      alpha = model.getProperty(PropertyDescriptors.forVariable(feature, PiezoDB.Var.a), feature, grp);
      model.getProperty(PropertyDescriptors.forVariable(feature, PiezoDB.Var.m), feature, grp);

      Expression kappaMat = new Expression(
              PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.i), feature, grp));
      // Var.k = epsilon_0 times i. No l variable is defined on this path.
      model.defineVariable(PiezoDB.Var.k, new Expression(epsilon_0.multiply(kappaMat)), feature.selection(), grp);

    } else {

      // a, m and k are derived from the D, e and j data
      Expression D = new Expression(
              model.getProperty(PropertyDescriptors.forVariable(feature, PiezoDB.Var.D), feature, grp));
      Expression e = model.getProperty(PropertyDescriptors.forVariable(feature, PiezoDB.Var.e), feature, grp);
      Expression epsilons = PiezoUtil.resolveProperty(model, PropertyDescriptors.forVariable(feature, PiezoDB.Var.j), feature, grp);
      // l = epsilon_0 times j is defined first because its returned handle is what k subtracts
      // from below.
      Expression l = model.defineVariable(PiezoDB.Var.l, new Expression(epsilon_0.multiply(new Expression(epsilons))), feature.selection(), grp);

      // D is inverted once here. alpha = D inverse and m = e times D inverse both reuse this
      // single result.
      Expression DMat = MatrixUtil.invert(model, feature, new Expression(D), PiezoDB.Var.D);
      alpha = model.defineVariable(PiezoDB.Var.a, new Expression(DMat), feature.selection(), grp);

      Expression eDMat = e.multiply(DMat);

      model.defineVariable(PiezoDB.Var.m, eDMat, feature.selection(), grp);

      // k = l minus e times D inverse times e transposed. In a scalar case with l = 10, e = 2 and
      // D = 4, this gives k = 10 - 2 * (1/4) * 2 = 9.
      Expression epsilonT = l.subtract(eDMat.multiply(e.transpose()));

      model.defineVariable(PiezoDB.Var.k, new Expression(epsilonT), feature.selection(), grp);
    }


    // The transform and its determinant come from the single PiezoUtil coordinate transform and
    // apply to alpha from either branch.
    CoordinateTransform SATtransform = PiezoUtil.coordinateTransform(model);
    Expression determinant = SolidUtil.determinant(appl, new CoordinateTransform[] {SATtransform});

    // The transformed alpha is divided by the determinant twice and scaled by 1/9. With a
    // determinant of 2 the net factor is 1/36.
    Expression coefL = new Expression("1/9").multiply(SolidUtil.transformTensor(SATtransform, new Expression(alpha)).divide(determinant).divide(determinant));
    // Indices 3 to 5 are read below, so alpha must have at least six rows and columns or the array
    // access throws.
    Expression[][] alphaArr = MatrixUtil.components(alpha);
    // This is the mean of the fourth, fifth and sixth diagonal entries: diagonals 2, 4 and 6 give
    // cond = 4.
    Expression cond = alphaArr[3][3].add(alphaArr[4][4]).add(alphaArr[5][5]).divide("3");
    Expression L = SolidUtil.combine(coefL, cond);

    // The combined value is defined through the group with plotting switched off.
    model.defineVariable(SolidDB.Var.aU, L, feature.selection(), grp.doPlot(false));
  }

  /**
   * Six descriptors, three on F and three on E, each with an empty option table, in the same
   * grouping as setVariableNames.
   */
  public PropertyDescriptor[] getVariableDescriptors() {
    ResourcePropertyDescriptor aDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.a,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor mDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.m,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor iDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.i,
            PiezoDB.Res.F, new String[][] {});
    ResourcePropertyDescriptor dDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.D,
            PiezoDB.Res.E, new String[][] {});
    ResourcePropertyDescriptor eDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.e,
            PiezoDB.Res.E, new String[][] {});
    ResourcePropertyDescriptor jDescriptor = new ResourcePropertyDescriptor(PiezoDB.Var.j,
            PiezoDB.Res.E, new String[][] {});

    return new PropertyDescriptor[] {
            aDescriptor, mDescriptor, iDescriptor, dDescriptor, eDescriptor, jDescriptor};
  }
}
