/*
 * Feature provider that supplies a new AcousticPressureHandler, built on the given mode, as its
 * feature helper.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.helpers.FeatureHelper;

public class AcousticPressureDescriptor extends MultiphysicsFeatureProvider
{
  protected FeatureHelper createHelper(ApplMode cw)
  {
    return new AcousticPressureHandler(cw);
  }
}
