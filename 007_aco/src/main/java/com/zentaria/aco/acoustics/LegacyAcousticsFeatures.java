package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.MultiphysicsFeatureProvider;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class LegacyAcousticsFeatures extends MultiphysicsFeatureProvider {

	/**
	 * Intentionally contributes nothing for this provider.
	 */
	protected void addNoFeatures(ArrayList<ApplFeature> fe, MultiphysicsMode oMp) {
	}

	/**
	 * Transient studies get the flow coupling feature.
	 */
	protected void addTransientFeatures(ArrayList<ApplFeature> fe, ApplMode oAppl) throws FlException {
		fe.add(new com.zentaria.solid.features.flow.FlowCoupling(oAppl));
	}
}
