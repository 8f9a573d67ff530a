/*
 * Registers properties through PropertyMaker's two hooks: createVariables adds
 * SoundPressureLevelSettings and a fixed value, and addOptionalVariables adds
 * PressureAcousticsSettings.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class PhysicsVariableSetup
  extends PropertyMaker
{
  protected void createVariables(ArrayList<ApplProp> features, ApplMode applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.a.SoundPressureLevelSettings(applMode));
    // The value is the expression string "343[m/s]", unit included, stored under AcoDB.Var.v with
    // an empty SDimType array.
    features.add(new ValueProperty(AcoDB.Var.v, "343[m/s]", applMode, new SDimType[0]));
  }
  
  protected void addOptionalVariables(ArrayList<ApplProp> features, ApplMode applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.a.PressureAcousticsSettings(applMode));
  }
}
