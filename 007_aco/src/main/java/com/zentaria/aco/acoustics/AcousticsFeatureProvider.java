package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.FeatureListProvider;
import com.zentaria.solid.features.pressure.PressureCoupling;
import com.zentaria.solid.features.pressure.PressurePointSource;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticsFeatureProvider extends FeatureListProvider {

	/**
	 * The pressure coupling feature is added as the primary feature.
	 */
	protected void addPrimaryFeature(ArrayList<ApplFeature> feats, ApplMode oAppl) throws FlException {
		feats.add(new PressureCoupling(oAppl));
	}

	/**
	 * The point source feature is added as the secondary feature.
	 */
	protected void addSecondaryFeature(ArrayList<ApplFeature> feats, ApplMode oAppl) throws FlException {
		feats.add(new PressurePointSource(oAppl));
	}
}
