/*
 * Supplies four default property values for a mode: one from VariableDB and three from AcoDB. Each
 * is a ValueProperty bound to the given mode and given an empty SDimType array.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.util.AcoDB;

import java.util.ArrayList;

public class AcousticDefaultVariables extends PropertyMaker
{
  protected void createVariables(ArrayList<ApplProp> list, ApplMode applMode)
  {
    list.add(new ValueProperty(VariableDB.ApiVar.w, "1[atm]", applMode, new SDimType[0]));
    list.add(new ValueProperty(AcoDB.Var.aM, "1.2[kg/m^3]", applMode, new SDimType[0]));
    // aX and aD default to the unitless string "0", while the other two carry bracketed units,
    // 1[atm] and 1.2[kg/m^3].
    list.add(new ValueProperty(AcoDB.Var.aX, "0", applMode, new SDimType[0]));
    list.add(new ValueProperty(AcoDB.Var.aD, "0", applMode, new SDimType[0]));
  }
}
