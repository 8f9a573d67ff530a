/*
 * Assembles features by appending the base features and then the flow features to one Vector, so
 * base entries come first in the returned array. Its helper reports itself enabled in every case.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.helpers.FeatureHelper;

import java.util.Vector;

public class FlowFeatureSet extends com.zentaria.aco.acoustics.FlowFeatureBase {

	@Override
	protected ApplFeature[] createFeatures(ApplMode oAppl) {
		Vector<ApplFeature> vec = new Vector<ApplFeature>();
		addBaseFeatures(vec, oAppl);
		addFlowFeatures(vec, oAppl);

		return vec.toArray(new ApplFeature[0]);
	}

	@Override
	protected FeatureHelper createHelper(ApplMode oAppl) {
		return new FeatureHelper(oAppl) {

			@Override
			public boolean isEnabled() {
				return true;
			}

		};
	}
}
