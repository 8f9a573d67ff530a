/*
 * Mode factory with two fields, a mean-flow velocity potential and a density, counted on every
 * space dimension of the mode. It pairs PhysicsFeatureSet, AcousticDefaultVariables and
 * MeanFlowVelocityDerivedValues under the suffix "cpf".
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class MeanFlowModeDefinition extends ApplModeFactory
{
  protected FeatureFactory createFeatureMaker(ApplMode applMode)
  {
    return new PhysicsFeatureSet();
  }

  protected PostInfoMaker createPostInfoMaker(ApplMode applMode)
  {
    return new MeanFlowVelocityDerivedValues();
  }

  protected PropertyMaker createVariableMaker(ApplMode applMode)
  {
    return new AcousticDefaultVariables();
  }

  protected String getSuffix()
  {
    return "cpf";
  }

  protected IApplField[] createFields(ApplMode applMode)
  {
    ApplField velocityPotentialField = new ApplField(applMode.getModelApplMode(), 
      PhysicalQuantityID.MEANFLOWVELOCITYPOTENTIAL);

    ApplField densityField = new ApplField(applMode.getModelApplMode(), 
      PhysicalQuantityID.DENSITY);
    // Velocity potential comes first and density second in the returned array.
    return new ApplField[] { velocityPotentialField, densityField };
  }

  protected int getSDimCount(ApplMode applMode)
  {
    // Full dimension count, e.g. 3 for a 3D mode, unlike the boundary factories that subtract one.
    return applMode.getNSDims();
  }
}
