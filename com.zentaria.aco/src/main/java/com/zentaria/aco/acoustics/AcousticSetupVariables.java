/*
 * Property maker that adds a SoundPressureLevelSettings table in createVariables and a
 * PressureAcousticsSettings table in addOptionalVariables; both methods declare FlException.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.a.SoundPressureLevelSettings;
import com.zentaria.solid.features.a.PressureAcousticsSettings;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticSetupVariables extends PropertyMaker
{
  protected void createVariables(ArrayList<ApplProp> tableList, ApplMode model)
    throws FlException
  {
    // b adds the SoundPressureLevelSettings table and c adds the PressureAcousticsSettings table. Both may throw FlException.
    tableList.add(new SoundPressureLevelSettings(model));
  }

  protected void addOptionalVariables(ArrayList<ApplProp> tableList, ApplMode model)
    throws FlException
  {
    // Each call appends a new table instance, so repeated calls on one list leave duplicates.
    tableList.add(new PressureAcousticsSettings(model));
  }
}
