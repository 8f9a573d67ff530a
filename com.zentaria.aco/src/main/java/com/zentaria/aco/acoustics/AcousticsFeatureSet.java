/*
 * Builds the flow feature set and default selections for a mode. createFeatures collects five flow
 * features in a fixed order in a Vector and converts it to an array. getDomainSelection gives
 * full-dimension domains AcoDB.Res.d and exterior boundaries one dimension lower AcoDB.Res.aJ, and
 * returns null otherwise.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.solid.util.AcoDB;

import java.util.Vector;

public class AcousticsFeatureSet extends FeatureFactory {

	protected ApplFeature[] createFeatures(com.zentaria.applapi.ApplMode oAppl) {
		Vector<ApplFeature> vec = new Vector<ApplFeature>();
		vec.add(new com.zentaria.solid.features.flow.FlowDomainModel(oAppl));
		vec.add(new com.zentaria.solid.features.flow.FlowWall(oAppl));
		vec.add(new com.zentaria.solid.features.flow.FlowInitialValues(oAppl));
		vec.add(new com.zentaria.solid.features.flow.FlowSymmetry(oAppl));
		vec.add(new com.zentaria.solid.features.flow.FlowSource(oAppl));

		// Passing a zero-length array lets toArray allocate an ApplFeature array of the correct
		// size.
		return vec.toArray(new ApplFeature[0]);
	}

	@Override
	protected String[] getDomainSelection(com.zentaria.applapi.ApplMode oAppl, DomainType domain, int nsdim) {
		DomainClassifier classifier = oAppl.getDomainClassifier();
		if (nsdim == oAppl.getSDimMax() && classifier.isOfType(domain, DomainType.DOMAIN, nsdim)) {
			return new String[]{AcoDB.Res.d.name()}; // all fluid domains
		};

		if (nsdim == oAppl.getSDimMax() - 1 && classifier.isOfType(domain, DomainType.EXTERIOR_BOUNDARY, nsdim)) {
			return new String[]{AcoDB.Res.aJ.name()}; // boundaries
		};

		return null;
	}
}
