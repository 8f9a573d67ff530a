/*
 * Adds two value properties for the thin shell mode to the list passed in. They are al and ak,
 * each set to the string "0.01" and given an empty SDimType array.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ShellVariableDefaults extends PropertyMaker {
   protected void addFeatures(ArrayList<ApplProp> features, ApplMode mode) throws FlException {
      features.add(new ValueProperty(HeatDB.Var.al, "0.01", mode, new SDimType[0]));
      features.add(new ValueProperty(HeatDB.Var.ak, "0.01", mode, new SDimType[0]));
   }
}
