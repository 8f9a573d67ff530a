/*
 * Extends the inherited FlowVariableSetup properties by calling super first and then appending a v
 * default of 343[m/s], so v always follows the inherited entries in the list.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.util.AcoDB;

import java.util.ArrayList;

public class SpeedOfSoundVariables extends FlowVariableSetup
{
  @Override
  protected void createVariables(ArrayList<ApplProp> arrayList, ApplMode applHandler)
  {
    super.createVariables(arrayList, applHandler);
    arrayList.add(new ValueProperty(AcoDB.Var.v, "343[m/s]", applHandler, new SDimType[0]));
  }
}
