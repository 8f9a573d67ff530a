package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.b.h;

public class AcousticPressureDescriptor extends MultiphysicsFeatureProvider
{
  protected h createHelper(ApplMode cw)
  {
    // Each call creates a new handler.
    return new AcousticPressureHandler(cw);
  }
}
