/*
 * Multiphysics mode factory subclass that changes only the suffix, to "atpf", and the feature
 * provider, to a new AcousticPressureDescriptor, and keeps the rest of
 * AcousticsMultiphysicsModeFactory.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;

public class AcousticTimePhysicsFeatures extends AcousticsMultiphysicsModeFactory
{
  @Override
  protected String getSuffix()
  {
    return "atpf";
  }

  @Override
  protected MultiphysicsFeatures createFeatureProvider(MultiphysicsMode multiphysicsMode)
  {
    return new AcousticPressureDescriptor();
  }
}
