/*
 * Builds the feature list for an acoustics interface by starting with a FluidModel, passing the
 * vector through the inherited general, pressure and special helper stages, then appending porous,
 * anisotropic, attenuation and structure-boundary features. getDomainNames maps top-dimension
 * domains to the aR resource name and exterior boundaries one dimension lower to aJ. Any other
 * dimension or domain type yields null.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

public class AcousticInterfaceFeatureSet extends AcousticsFeatureSetFactory
{
  @Override
  protected ApplFeature[] createPhysicsFeatures(ApplMode applMode)
    throws FlException
  {
    // Raw Vector: the cast at the return relies on every element being an ApplFeature, since
    // toArray into an ApplFeature[] throws ArrayStoreException for any other element type.
    Vector features = new Vector();
    features.add(new com.zentaria.solid.features.pressure.models.FluidModel(applMode));

    // The helpers run in the order general, pressure, special. Each returns the vector that the
    // next one uses, and later adds go to the final result.
    features = addSpecialFeatures(addPressureFeatures(addGeneralFeatures(features, applMode), applMode), applMode);

    features.add(new com.zentaria.solid.features.pressure.models.PorousModel(applMode));
    features.add(new com.zentaria.solid.features.a.a.AnisotropicAcoustics(applMode));
    features.add(new com.zentaria.solid.features.a.a.Attenuation(applMode));

    features.add(new com.zentaria.solid.features.a.a.AcousticStructureBoundary(applMode));
    return (ApplFeature[])features.toArray(new ApplFeature[0]);
  }

  @Override
  protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int dim)
  {
    DomainClassifier classifier = applMode.getDomainClassifier();
    if ((dim == applMode.getSDimMax()) && 
      (classifier.matches(domainType, DomainType.DOMAIN, dim))) {
      return new String[] { AcoDB.Res.aR.name() };
    }
    if ((dim == applMode.getSDimMax() - 1) && 
      (classifier.matches(domainType, DomainType.EXTERIOR_BOUNDARY, dim))) {
      return new String[] { AcoDB.Res.aJ.name() };
    }

    return null;
  }
}
