package com.zentaria.aco.acoustics;

import com.zentaria.applapi.MultiphysicsMode;

/**
 * Joins the multiphysics feature provider, legacy features and mean flow setup under one id.
 */
public class AcousticsMultiphysicsModeFactory
  extends com.zentaria.applapi.o
{
  protected com.zentaria.applapi.n a(MultiphysicsMode applMode)
  {
    return new MultiphysicsFeatureProvider();
  }
  
  protected com.zentaria.applapi.ak b(MultiphysicsMode applMode)
  {
    return new LegacyAcousticsFeatures();
  }
  
  protected com.zentaria.applapi.q d(com.zentaria.applapi.e applMode)
  {
    return new MeanFlowVelocitySetup();
  }
  
  protected String a()
  {
    // Short identifier string for this multiphysics interface.
    return "aepf";
  }
}
