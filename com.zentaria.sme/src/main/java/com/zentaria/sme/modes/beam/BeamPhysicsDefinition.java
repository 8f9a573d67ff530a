/*
 * Builds the fixed catalog of features a beam interface offers, with the initial-value field and
 * the default features for each entity level. createFeatures adds the interface itself, the
 * section and structural mode, the constraints, prescribed and fixed supports, symmetry, loads,
 * masses and thermal expansion, and returns them in insertion order. getDefaultFeatures picks
 * names by comparing the entity dimension with the maximum spatial dimension and checking the
 * domain classifier.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.base.InitialValueEntry;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.sme.modes.shell.features.LoadFeature;
import com.zentaria.sme.modes.structural.StructuralMode;
import com.zentaria.solid.features.sme.AddedMass;
import com.zentaria.solid.features.sme.ThermalExpansion;
import com.zentaria.solid.util.SolidDB;

import java.util.Vector;

public class BeamPhysicsDefinition extends FeatureFactory {
   protected ApplFeature[] createFeatures(ApplMode context) {
      Vector features = new Vector();
      features.add(new BeamModeDefinition(context));
      features.add(new BeamSectionFeature(context));
      features.add(new StructuralMode(context));
      // The three constraint variants fix both quantities, displacement only, or rotation only,
      // each under its own resource.
      features.add(new ConstraintFeature(context, SolidDB.Res.CONSTRAINT_ALL, new PhysicalQuantityID[]{PhysicalQuantityID.DISPLACEMENT, PhysicalQuantityID.PLANEANGLE}));
      features.add(new ConstraintFeature(context, SolidDB.Res.CONSTRAINT_DISPLACEMENT, new PhysicalQuantityID[]{PhysicalQuantityID.DISPLACEMENT}));
      features.add(new ConstraintFeature(context, SolidDB.Res.CONSTRAINT_ROTATION, new PhysicalQuantityID[]{PhysicalQuantityID.PLANEANGLE}));
      // Two prescribed-displacement features differ only in the integer argument 0 or 1.
      features.add(new PrescribedDisplacement(context, 0));
      features.add(new PrescribedDisplacement(context, 1));
      features.add(new BeamDisplacementFeature(context));
      features.add(new FixedPinFeature(context));
      // The four symmetry features cover every pairing of the boolean flag with the integer 1 or
      // 0.
      features.add(new SymmetryFeature(context, false, 1));
      features.add(new SymmetryFeature(context, true, 1));
      features.add(new SymmetryFeature(context, false, 0));
      features.add(new SymmetryFeature(context, true, 0));
      features.add(new LoadFeature(context, LoadFeature.L_TYPE.EDGE_BEAM));
      features.add(new LoadFeature(context, LoadFeature.L_TYPE.POINT_BEAM));
      features.add(new PointMassFeature(context, true));

      // Adds added masses on points and edges (entity dimensions 0 and 1).
      for(int index = 0; index < 2; ++index) {
         features.add(new AddedMass(context, index));
      }

      // Thermal expansion is registered once, with the argument 1.
      features.add(new ThermalExpansion(context, 1));
      // The raw Vector holds only ApplFeature objects, so the typed array conversion and cast
      // succeed.
      return (ApplFeature[])features.toArray(new ApplFeature[0]);
   }

   protected InitialValueEntry createField(ApplMode context) {
      // The initial-value field for this interface is a DisplacementRate entry.
      return new DisplacementRate(context);
   }

   // default features: two on the top dimension, one on the level below
   protected String[] getDefaultFeatures(ApplMode context, DomainType type, int dim) {
      DomainClassifier domainClassifier = context.getDomainClassifier();
      // With a maximum of 3, a domain at dimension 3 gets the beam model and domain default, and a
      // boundary at dimension 2 gets the boundary default. Any other pair, such as a boundary at
      // dimension 3, gets null.
      return dim == context.getSDimMax() && domainClassifier.matches(type, DomainType.DOMAIN, dim)?new String[]{SolidDB.Res.BEAM_MODEL.name(), SolidDB.Res.DOMAIN_DEFAULT.name()}:(dim == context.getSDimMax() - 1 && domainClassifier.matches(type, DomainType.BOUNDARY, dim)?new String[]{SolidDB.Res.BOUNDARY_DEFAULT.name()}:null);
   }
}
