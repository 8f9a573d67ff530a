package com.zentaria.heat.radiation;

import com.zentaria.applapi.AbstractApplMode;
import com.zentaria.applapi.PropertyFeature;
import com.zentaria.applapi.PropertyFeatureMaker;
import com.zentaria.transport.features.heat.HeatPropertyOption;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Adds only the heat property option, created with the flag true.
 */
public class HeatAdditionalFeatures extends PropertyFeatureMaker {
	protected void addFeatures(ArrayList<PropertyFeature> features, AbstractApplMode applMode) throws FlException {
		features.add(new HeatPropertyOption(applMode, true));
	}
}
