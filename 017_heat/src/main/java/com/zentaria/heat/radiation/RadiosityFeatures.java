package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureItem;
import com.zentaria.applapi.FeatureList;
import com.zentaria.applapi.setup.FlagFeature;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.features.heat.RadiosityBoundaryFeature;
import com.zentaria.transport.features.heat.RadiosityFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Feature list for surface radiosity; the flag feature is added switched off.
 */
public class RadiosityFeatures extends FeatureList {
   protected void addFeatures(ArrayList<FeatureItem> features, ApplMode mode) throws FlException {
      features.add(new RadiosityFeature(mode));
      features.add(new RadiosityBoundaryFeature(mode));
      features.add(new FlagFeature(HeatDB.Res.cc, false, mode, new SDimType[0]));
   }
}
