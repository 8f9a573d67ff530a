package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainFeatureSet;
import com.zentaria.applapi.FeatureListProvider;

public class AeroacousticTimeDomainMode extends AcousticModeDefinition {

	/**
	 * Replaces the base definition's features with the flow set and its variables with the
	 * transient setup.
	 */
	@Override
	protected DomainFeatureSet createFeatureSet(ApplMode oAppl) {
		return new FlowFeatureSet();
	}

	@Override
	protected FeatureListProvider createVariableHandler(ApplMode oAppl) {
		return new TransientVariableSetup();
	}

	@Override
	protected String getApplModeName() {
		return "aetd";
	}
}
