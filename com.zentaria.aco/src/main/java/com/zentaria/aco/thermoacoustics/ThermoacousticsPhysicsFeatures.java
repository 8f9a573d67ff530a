/*
 * Supplies the property settings of the thermoacoustics mode: sound pressure level settings are
 * always created, and the thermoacoustics settings are added through the optional hook.
 */
package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.a.SoundPressureLevelSettings;
import com.zentaria.solid.features.thermoacoustics.ThermoacousticsSettings;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ThermoacousticsPhysicsFeatures extends PropertyMaker {

  protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode) {
    features.add(new SoundPressureLevelSettings(applMode));
  }

  /**
   * The only member that declares FlException; the checked exception passes straight through from
   * the settings constructor.
   */
  protected void addOptionalVariables(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
      features.add(new ThermoacousticsSettings(applMode));
  }  
}
