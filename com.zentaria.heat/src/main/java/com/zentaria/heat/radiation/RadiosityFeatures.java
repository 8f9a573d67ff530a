/*
 * Adds the surface radiosity mode's properties to the list passed in, in this order: the radiosity
 * domain feature, the radiosity boundary feature, and a boolean property cc that starts as false
 * with an empty SDimType array.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.features.heat.RadiosityBoundaryFeature;
import com.zentaria.transport.features.heat.RadiosityFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class RadiosityFeatures extends PropertyMaker {
   protected void addFeatures(ArrayList<ApplProp> features, ApplMode mode) throws FlException {
      features.add(new RadiosityFeature(mode));
      features.add(new RadiosityBoundaryFeature(mode));
      features.add(new BooleanProperty(HeatDB.Res.cc, false, mode, new SDimType[0]));
   }
}
