/*
 * Adds two property features to a caller-supplied list: a PressureCoupling as the primary feature
 * and a PressurePointSource as the secondary one, each built for the given mode, with FlException
 * declared.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.pressure.PressureCoupling;
import com.zentaria.solid.features.pressure.PressurePointSource;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticsFeatureProvider extends PropertyMaker {

	protected void addPrimaryFeature(ArrayList<ApplProp> feats, ApplMode oAppl) throws FlException {
		feats.add(new PressureCoupling(oAppl));
	}

	protected void addSecondaryFeature(ArrayList<ApplProp> feats, ApplMode oAppl) throws FlException {
		feats.add(new PressurePointSource(oAppl));
	}
}
