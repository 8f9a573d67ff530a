/*
 * Fills a property list for the framework: createVariables adds a SoundPressureLevelSettings
 * table, and addOptionalVariables adds an AeroacousticsSettings table and declares FlException,
 * which createVariables does not.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.a.SoundPressureLevelSettings;
import com.zentaria.solid.features.b.AeroacousticsSettings;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticFeatureVariables extends PropertyMaker
{
  protected void createVariables(ArrayList<ApplProp> tableList, ApplMode model)
  {
    // Each call appends a new table, so calling twice on the same list leaves duplicates.
    tableList.add(new SoundPressureLevelSettings(model));
  }

  protected void addOptionalVariables(ArrayList<ApplProp> tableList, ApplMode model)
    throws FlException
  {
    tableList.add(new AeroacousticsSettings(model));
  }
}
