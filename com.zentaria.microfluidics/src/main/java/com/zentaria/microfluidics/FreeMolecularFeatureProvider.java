/*
 * Provides the free molecular flow features and picks a default feature name for each domain type
 * and dimension. There are eight physics features, an auxiliary feature that nothing overrides,
 * and name lookups that return TransportDB resource names or null.
 */
package com.zentaria.microfluidics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.stdfeatures.AuxiliaryFeature;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.transport.features.a.Reservoir;
import com.zentaria.transport.features.a.VacuumPump;
import com.zentaria.transport.features.a.TransportContinuity;
import com.zentaria.transport.features.a.TransportSymmetry;
import com.zentaria.transport.features.a.FreeMolecularFlowDomain;
import com.zentaria.transport.features.a.NumberDensityReconstruction;
import com.zentaria.transport.features.a.FreeMolecularWall;
import com.zentaria.transport.features.a.TransportPeriodicCondition;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

public class FreeMolecularFeatureProvider extends FeatureFactory {

	public FreeMolecularFeatureProvider() {
		super();
	}

	protected ApplFeature[] createPhysicsFeatures(ApplMode appl) throws FlException {
		// The array order determines the order in which the mode's eight physics features are
		// listed.
		return new ApplFeature[] {
				new FreeMolecularWall(appl), new TransportSymmetry(appl), new FreeMolecularFlowDomain(appl), new Reservoir(appl), new VacuumPump(appl), new NumberDensityReconstruction(appl), new TransportPeriodicCondition(appl),
				new TransportContinuity(appl) };
	}

	protected ApplFeature createAuxFeature(ApplMode appl) {
		// An empty override list means no feature is declared to overwrite this auxiliary feature,
		// whatever the dimension.
		return new AuxiliaryFeature(VariableDB.ApiRes.aN, appl) {
			@Override
			public String[] getOverwrittenBy(IApplMode appl, int sdim) {
				return new String[] {};
			}
		};
	}

	/**
	 * Picks default features by dimension: full dimension with domains give bg; one dimension
	 * lower gives ie on exterior boundaries, else x on interior ones. Any other combination returns null, meaning no
	 * default.
	 */
	protected String[] getDomainNames(ApplMode appl, DomainType dt, int sdim) {
		DomainClassifier bnc = appl.getDomainClassifier();

		// With a maximum dimension of 3: sdim 3 on a domain gives bg, sdim 2 on an exterior
		// boundary gives ie, and sdim 2 on an interior boundary gives x. Sdim 3 on a non-domain
		// fails here and also fails the next test, because 3 != 2, so it returns null. Sdim 1 also
		// returns null.
		if (sdim == appl.getSDimMax() && bnc.matches(dt, DomainType.DOMAIN, sdim)) {
			return new String[] { TransportDB.Res.bg.name() };
		} else if (sdim == appl.getSDimMax() - 1) {
			if (bnc.matches(dt, DomainType.EXTERIOR_BOUNDARY, sdim)) {
				return new String[] { TransportDB.Res.ie.name() };
			} else if (bnc.matches(dt, DomainType.INTERIOR_BOUNDARY, sdim)) {
				return new String[] { TransportDB.Res.x.name() };
			}
		}

		return null;
	}
}
