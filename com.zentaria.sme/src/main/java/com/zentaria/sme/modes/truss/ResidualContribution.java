/*
 * Implements a contributing feature on dimension 1 that serves as its own sub-feature and variable
 * maker and creates no child features. It declares two user variables, fz and at, and fetches
 * their values marked as right-hand side. It then adds fz into fx and the negated at into aq, the
 * same variables that EnergyVariables and StrainVariables build on. getEquations shows the truss
 * equation of the grandparent feature plus a line relating eb to fz times i.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.Equation;
import com.zentaria.applapi.FeatureMaker;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.truss.TrussEquations;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;

public class ResidualContribution extends ApplFeature implements SubFeature, VariableMaker {

   public ResidualContribution(ApplMode mode) {
      super(SolidDB.Res.bd.name(), SolidDB.Res.bd.descr(), SolidDB.Res.bd.shortName(), mode);
   }

   public int[] getSupportedDims(ApplMode mode, int index) {
      return new int[]{1};
   }

   public FeatureMaker[] makeFeatures(PhysicsFeature feature, ApplMode mode) {
      return new FeatureMaker[0];
   }

   public IApplFeature.Type getType() {
      return IApplFeature.Type.CONTRIBUTING;
   }

   public VariableMaker[] makeVariableMakers(PhysicsFeature feature, ApplMode mode) {
      return new VariableMaker[]{this};
   }

   public LicenseType[] licenseRequirements() {
      return new LicenseType[]{LicenseType.STRUCTURAL_MECHANICS};
   }

   protected SubFeature[] makeSubFeatures() {
      return new SubFeature[]{this};
   }

   public void defineProperties(FeatureSetup props, ApplMode mode) {
      props.addVariable(SolidDB.Var.fz);
      props.addVariable(SolidDB.Var.at);
   }

   public void setValueLists(FeatureSetup props, ApplMode mode) {
   }

   public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
      model.setSDim(mode.getSDim(FrameType.material));
      VariableInfo info = model.newVariableInfo();
      // Marks the fetched values as right-hand side and unplotted; each definition receives
      // info.copy().
      info.doPlot(false).rightHandSide(true);
      Expression fzValue = model.defineVariable(SolidDB.Var.fz.name(), feature, info.copy());
      // at is negated before use, so a user value of 5 contributes -5 to aq.
      Expression atValue = model.defineVariable(SolidDB.Var.at.name(), feature, info.copy()).negate();
      // A fresh info enables add and clears rightHandSide, so fx and aq receive these values as
      // added contributions.
      info = model.newVariableInfo();
      info.doPlot(false).add(true).rightHandSide(false);
      model.defineVariable(SolidDB.Var.fx, fzValue, feature.selection(), info.copy());
      model.defineVariable(SolidDB.Var.aq, atValue, feature.selection(), info.copy());
      model.setSDim((SpaceDim)null);
   }

   public void setUnits(FeatureSetup props, ApplMode mode) {
   }

   public void setDefaults(FeatureSetup props, ApplMode mode) {
   }

   public void setLabels(FeatureSetup props, ApplMode mode) {
   }

   public EquationSet getEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
      // The feature's container's container is cast to PhysicsFeature, and the cast throws
      // ClassCastException if it is some other type.
      PhysicsFeature container = (PhysicsFeature)feature.getContainer().getContainer();
      EquationSet equations = new EquationSet();
      equations.add(TrussEquations.featureEquation(mode, container, feature));
      // Builds the displayed line with the eb symbol, then " = ", then the fz symbol marked as a
      // factor followed by the i symbol.
      Equation lhs = new Equation(SolidDB.Var.eb.symbol() + " = ");
      Equation rhs = (new Equation(SolidDB.Var.fz.symbol())).asFactor();
      rhs.append(SolidDB.Var.i.symbol());
      equations.add(lhs.append(rhs));
      return equations;
   }
}
