/*
 * Registers properties through PropertyMaker's two hooks: createVariables adds
 * SoundPressureLevelSettings and addOptionalVariables adds AeroacousticsSettings.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class FlowVariableSetup
  extends PropertyMaker
{
  /**
   * Unlike PhysicsVariableSetup, this adds no fixed speed value.
   */
  protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode)
  {
    // This is the same settings class that PhysicsVariableSetup adds first.
    features.add(new com.zentaria.solid.features.a.SoundPressureLevelSettings(applMode));
  }
  
  protected void addOptionalVariables(ArrayList<ApplProp> features, ApplMode applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.b.AeroacousticsSettings(applMode));
  }
}
