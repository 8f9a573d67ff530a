/*
 * Supplies the parts of a multiphysics mode: a MultiphysicsFeatureProvider for features, a
 * LegacyAcousticsFeatures for variables, a MeanFlowVelocitySetup for post-processing info, and the
 * suffix "aepf". Each method builds a new object per call and ignores its mode argument.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.MultiphysicsModeFactory;
import com.zentaria.applapi.PostInfoMaker;

public class AcousticsMultiphysicsModeFactory
  extends MultiphysicsModeFactory
{
  protected MultiphysicsFeatures createFeatureProvider(MultiphysicsMode applMode)
  {
    return new MultiphysicsFeatureProvider();
  }
  
  protected MultiphysicsVariables createVariableProvider(MultiphysicsMode applMode)
  {
    return new LegacyAcousticsFeatures();
  }
  
  protected PostInfoMaker createPostInfoMaker(ApplMode applMode)
  {
    return new MeanFlowVelocitySetup();
  }
  
  protected String getSuffix()
  {
    return "aepf";
  }
}
