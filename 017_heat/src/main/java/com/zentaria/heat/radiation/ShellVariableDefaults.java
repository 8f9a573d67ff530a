package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureItem;
import com.zentaria.applapi.FeatureList;
import com.zentaria.applapi.setup.VariableFeature;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Both shell variables default to the expression "0.01".
 */
public class ShellVariableDefaults extends FeatureList {
   protected void addFeatures(ArrayList<FeatureItem> features, ApplMode mode) throws FlException {
      features.add(new VariableFeature(HeatDB.Var.al, "0.01", mode, new SDimType[0]));
      features.add(new VariableFeature(HeatDB.Var.ak, "0.01", mode, new SDimType[0]));
   }
}
