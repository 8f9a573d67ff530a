/*
 * Specializes AcousticModeDefinition as the mode named "aetd" by substituting FlowFeatureSet for
 * the features and FlowVariableSetup for the variables, and inherits everything else.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PropertyMaker;

public class AeroacousticTimeDomainMode extends AcousticModeDefinition {

	@Override
	protected FeatureFactory createFeatureSet(ApplMode oAppl) {
		return new FlowFeatureSet();
	}

	@Override
	protected PropertyMaker createVariableHandler(ApplMode oAppl) {
		return new FlowVariableSetup();
	}

	@Override
	protected String getApplModeName() {
		return "aetd";
	}
}
