/*
 * Builds the list of features the solid mode offers, with LinearElasticMaterial as the main
 * feature and InitialValues as the extra one. buildFeatureList adds features in a fixed order,
 * some repeated per dimension index and some only for certain space dimensions;
 * buildFeatureListWithExtras puts hyperelastic and nonlinear elastic materials ahead of the base
 * class's list. getDomainNames names the domain and boundary levels relative to the maximum space
 * dimension.
 */
package com.zentaria.sme.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.properties.DomainHandler;
import com.zentaria.physics.features.ParameterFeature;
import com.zentaria.solid.features.sme.AddedMass;
import com.zentaria.solid.features.sme.Antisymmetry;
import com.zentaria.solid.features.sme.BodyLoad;
import com.zentaria.solid.features.sme.BoundaryLoad;
import com.zentaria.solid.features.sme.ContactFeature;
import com.zentaria.solid.features.sme.Damping;
import com.zentaria.solid.features.sme.EdgeLoad;
import com.zentaria.solid.features.sme.FixedConstraint;
import com.zentaria.solid.features.sme.FreeBoundary;
import com.zentaria.solid.features.sme.HyperelasticMaterial;
import com.zentaria.solid.features.sme.InitialStressAndStrain;
import com.zentaria.solid.features.sme.InitialValues;
import com.zentaria.solid.features.sme.LinearElasticMaterial;
import com.zentaria.solid.features.sme.LinearViscoelasticMaterial;
import com.zentaria.solid.features.sme.LowReflectingBoundary;
import com.zentaria.solid.features.sme.NonlinearElasticMaterial;
import com.zentaria.solid.features.sme.PeriodicCondition;
import com.zentaria.solid.features.sme.PiezoelectricMaterial;
import com.zentaria.solid.features.sme.PrescribedDisplacement;
import com.zentaria.solid.features.sme.PrescribedVelocity;
import com.zentaria.solid.features.sme.RigidConnector;
import com.zentaria.solid.features.sme.RigidDomain;
import com.zentaria.solid.features.sme.Roller;
import com.zentaria.solid.features.sme.SolidDomainHandler;
import com.zentaria.solid.features.sme.SpringFoundation;
import com.zentaria.solid.features.sme.Symmetry;
import com.zentaria.solid.features.sme.ThermalExpansion;
import com.zentaria.solid.features.sme.ThinElasticLayer;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.transport.features.general.TransportFeature;
import com.zentaria.util.methods.ArrayUtil;

import java.util.HashSet;
import java.util.Vector;

public class SolidModeFeatureSet extends FeatureFactory
{
  protected ApplFeature[] buildFeatureList(ApplMode appl)
  {
    // The Vector keeps insertion order, which becomes the order of the returned array.
    Vector vector = new Vector();

    vector.add(new RigidDomain(appl));

    vector.add(new LinearViscoelasticMaterial(appl));

    vector.add(new PiezoelectricMaterial(appl));

    vector.add(new ThermalExpansion(appl));

    vector.add(new BodyLoad(appl));

    vector.add(new Damping(appl));

    vector.add(new InitialStressAndStrain(appl));

    // ParameterFeature for Var.Q with default value 1.
    vector.add(new ParameterFeature(SolidDB.Var.Q, appl, new String[] { "1" }));

    vector.add(new FreeBoundary(appl));

    // The bound is inclusive, so NSDims 3 yields four FixedConstraint instances with indices 0 to
    // 3.
    for (int i = 0; i <= appl.getNSDims(); i++) {
      vector.add(new FixedConstraint(appl, i));
    }
    vector.add(new Roller(appl));

    vector.add(new BoundaryLoad(appl));

    vector.add(new Symmetry(appl));

    vector.add(new Antisymmetry(appl));

    vector.add(new SpringFoundation(appl));

    vector.add(new TransportFeature(appl));

    vector.add(new ThinElasticLayer(appl));

    vector.add(new LowReflectingBoundary(appl));

    // EdgeLoad only when the maximum space dimension is 3.
    if (appl.getSDimMax() == 3) {
      vector.add(new EdgeLoad(appl));
    }
    vector.add(new PeriodicCondition(appl));

    // RigidConnector is left out for axisymmetric geometry.
    if (!appl.getSDimType().isAxi()) {
      vector.add(new RigidConnector(appl));
    }
    vector.add(new AddedMass(appl));

    // Same inclusive 0-based range as FixedConstraint.
    for (int i = 0; i <= appl.getNSDims(); i++)
      vector.add(new PrescribedDisplacement(appl, i));
    vector.add(new ContactFeature(appl));

    // This loop starts at 1, so NSDims 2 gives only indices 1 and 2.
    for (int i = 1; i <= appl.getNSDims(); i++) {
      vector.add(new PrescribedVelocity(appl, i));
    }

    return (ApplFeature[])vector.toArray(new ApplFeature[0]);
  }

  protected ApplFeature getMainFeature(ApplMode appl)
  {
    return new LinearElasticMaterial(appl);
  }

  @Override
  protected ApplFeature[] buildFeatureListWithExtras(ApplMode appl, HashSet<String> optionalFeatures)
  {
    // Both extra materials come before everything the base method returns.
    ApplFeature[] extraFeatures = { new HyperelasticMaterial(appl), new NonlinearElasticMaterial(appl) };

    return ArrayUtil.concat(new ApplFeature[][] { extraFeatures, super.buildFeatureListWithExtras(appl, optionalFeatures) });
  }

  protected ApplFeature createExtraFeature(ApplMode appl)
  {
    return new InitialValues(appl);
  }

  protected DomainHandler createDomainHandler(ApplMode appl)
  {
    // Anonymous SolidDomainHandler whose isEnabled always returns true.
    return new SolidDomainHandler(appl)
    {
      public boolean isEnabled()
      {
        return true;
      }
    };
  }

  protected String[] getDomainNames(ApplMode appl, DomainType domainType, int rawDim)
  {
    // Only two levels get names: for maximum dimension 3, rawDim 3 matching DOMAIN gives bo,
    // rawDim 2 gives aM for exterior and r for interior boundaries, and anything else, such as
    // rawDim 1, returns null.
    DomainClassifier classifier = appl.getDomainClassifier();

    if ((rawDim == appl.getSDimMax()) && (classifier.matches(domainType, DomainType.DOMAIN, rawDim))) {
      return new String[] { SolidDB.Res.bo.name() };
    }
    // A boundary-level rawDim that matches neither classification also returns null.
    if (rawDim == appl.getSDimMax() - 1) {
      if (classifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, rawDim))
        return new String[] { SolidDB.Res.aM.name() };
      if (classifier.matches(domainType, DomainType.INTERIOR_BOUNDARY, rawDim)) {
        return new String[] { SolidDB.Res.r.name() };
      }

    }

    return null;
  }
}
