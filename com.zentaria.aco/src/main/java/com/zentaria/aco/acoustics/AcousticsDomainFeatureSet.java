/*
 * Lists the features offered on pressure domains and boundaries and picks the default selection
 * for each geometric entity. createFeatures builds one instance of each of eight pressure feature
 * classes for the given mode. getDomainSelection maps a full-dimension domain to AcoDB.Res.az and
 * an exterior boundary one dimension lower to AcoDB.Res.aJ.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.solid.util.AcoDB;

public class AcousticsDomainFeatureSet extends FeatureFactory {

	protected ApplFeature[] createFeatures(com.zentaria.applapi.ApplMode oAppl) {
		return new ApplFeature[] {
			new com.zentaria.solid.features.pressure.PressureDomainModel(oAppl),
			new com.zentaria.solid.features.pressure.models.FluidModel(oAppl),
			new com.zentaria.solid.features.pressure.models.PorousModel(oAppl),
			new com.zentaria.solid.features.pressure.PressureWall(oAppl),
			new com.zentaria.solid.features.pressure.PressureInitialValues(oAppl),
			new com.zentaria.solid.features.pressure.PressureSymmetry(oAppl),
			new com.zentaria.solid.features.pressure.PressureImpedance(oAppl),
			new com.zentaria.solid.features.pressure.PressurePort(oAppl),
		};
	}

	@Override
	protected String[] getDomainSelection(com.zentaria.applapi.ApplMode oAppl, DomainType domain, int nsdim) {
		DomainClassifier classifier = oAppl.getDomainClassifier();

		// Both tests must hold. For example, with a maximum of 3, a domain at nsdim 3 matches
		// here, while an exterior boundary at nsdim 2 falls through to the next check.
		if (nsdim == oAppl.getSDimMax() && classifier.isOfType(domain, DomainType.DOMAIN, nsdim)) {
			return new String[]{AcoDB.Res.az.name()}; // all fluid domains
		};

		if (nsdim == oAppl.getSDimMax() - 1 && classifier.isOfType(domain, DomainType.EXTERIOR_BOUNDARY, nsdim)) {
			return new String[]{AcoDB.Res.aJ.name()}; // boundaries
		};

		// Every other entity type or dimension gets null.
		return null;
	}
}
