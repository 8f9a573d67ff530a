/*
 * Lists the features the truss mode offers, supplies solver settings that report themselves
 * enabled, and assigns default feature names by entity dimension. getFeatures fixes the order in
 * which features are listed. getDomainLabels maps domains of the top dimension to two defaults and
 * boundaries one dimension below to Res.aM, the name StructuralMode uses. getExtraDefs adds one
 * more definition built from Res.dp.
 */
package com.zentaria.sme.modes.truss;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.solver.SolverSettings;
import com.zentaria.sme.modes.beam.PointMassFeature;
import com.zentaria.solid.features.sme.AddedMass;
import com.zentaria.solid.features.sme.Damping;
import com.zentaria.solid.features.sme.EntityLoad;
import com.zentaria.solid.features.sme.FixedConstraint;
import com.zentaria.solid.features.sme.InitialValues;
import com.zentaria.solid.features.sme.PrescribedDisplacement;
import com.zentaria.solid.features.sme.SpringFoundation;
import com.zentaria.solid.features.sme.StructuralSolverSettings;
import com.zentaria.solid.features.sme.ThermalExpansion;
import com.zentaria.solid.util.SolidDB;

import java.util.Vector;

public class ModeApplicationMode extends FeatureFactory {

   protected ApplFeature[] getFeatures(ApplMode mode) {
      Vector features = new Vector();
      features.add(new TrussMode(mode));
      features.add(new TrussCrossSection(mode));
      features.add(new TrussEndConstraint(mode));
      features.add(new FixedConstraint(mode));
      features.add(new PrescribedDisplacement(mode, SolidDB.Res.cl));

      // EntityLoad is added for dimensions 0 and 1.
      for(int dim = 0; dim <= 1; ++dim) {
         features.add(new EntityLoad(mode, dim));
      }

      features.add(new InitialValues(mode));
      features.add(new Damping(mode));
      // Four directional constraints cover both values of single for directions 1 and 0. Each gets
      // a distinct name from its resource, space dimensions and direction.
      features.add(new DirectionalConstraint(mode, false, 1));
      features.add(new DirectionalConstraint(mode, false, 0));
      features.add(new DirectionalConstraint(mode, true, 1));
      features.add(new DirectionalConstraint(mode, true, 0));
      features.add(new BoundaryLoad(mode));
      features.add(new SpringFoundation(mode));
      features.add(new PointMassFeature(mode, false));

      // AddedMass is added for dimensions 0 and 1, like the entity loads above.
      for(int dim = 0; dim < 2; ++dim) {
         features.add(new AddedMass(mode, dim));
      }

      features.add(new ThermalExpansion(mode, 1));
      return (ApplFeature[])features.toArray(new ApplFeature[0]);
   }

   protected SolverSettings createSolverSettings(ApplMode mode) {
      return new StructuralSolverSettings(mode) {
         // Overrides isEnabled so the settings report enabled whatever StructuralSolverSettings
         // would return.
         public boolean isEnabled() {
            return true;
         }
      };
   }

   // Default features for the top dimension and for one dimension below it.
   protected String[] getDomainLabels(ApplMode mode, DomainType type, int dim) {
      DomainClassifier classifier = mode.getDomainClassifier();
      // With SDimMax 3, dimension-3 domains get Res.au and Res.ad and dimension-2 boundaries get
      // Res.aM. Every other dimension or type returns null.
      if(dim == mode.getSDimMax() && classifier.matches(type, DomainType.DOMAIN, dim)) {
         return new String[]{SolidDB.Res.au.name(), SolidDB.Res.ad.name()};
      } else {
         return dim == mode.getSDimMax() - 1 && classifier.matches(type, DomainType.BOUNDARY, dim)?new String[]{SolidDB.Res.aM.name()}:null;
      }
   }

   protected FeatureFactory.Definition[] getExtraDefs(ApplMode mode) {
      return new FeatureFactory.Definition[]{new FeatureFactory.Definition(this, SolidDB.Res.dp.name(), SolidDB.Res.dp.descr(), 1, false, false, false, false)};
   }
}
