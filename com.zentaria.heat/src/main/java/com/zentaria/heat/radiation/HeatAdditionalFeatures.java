/*
 * Supplies the heat mode with one more property: a HeatPropertyOption built with its flag set to
 * true, where HeatPhysicsFeatures passes false.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.transport.features.heat.HeatPropertyOption;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class HeatAdditionalFeatures extends PropertyMaker {
	protected void addFeatures(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
		features.add(new HeatPropertyOption(applMode, true));
	}
}
