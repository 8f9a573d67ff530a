package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ae;
import com.zentaria.applapi.ag;
import com.zentaria.applapi.e;
import com.zentaria.applapi.q;
import com.zentaria.applapi.s;
import com.zentaria.applapi.z;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class MeanFlowModeDefinition extends ae
{
  protected z c(e applMode)
  {
    return new PhysicsFeatureSet();
  }

  protected q d(e applMode)
  {
    return new MeanFlowVelocityDerivedValues();
  }

  protected ag b(e applMode)
  {
    return new AcousticDefaultVariables();
  }

  protected String a()
  {
    return "cpf";
  }

  protected IApplField[] e(e applMode)
  {
    // The field order is velocity potential first, then density.
    s velocityPotentialField = new s(applMode.getModelApplMode(), 
      PhysicalQuantityID.MEANFLOWVELOCITYPOTENTIAL);

    s densityField = new s(applMode.getModelApplMode(), 
      PhysicalQuantityID.DENSITY);
    return new s[] { velocityPotentialField, densityField };
  }

  protected int a(e applMode)
  {
    // This uses the full space dimension count, with no subtraction.
    return applMode.getNSDims();
  }
}
