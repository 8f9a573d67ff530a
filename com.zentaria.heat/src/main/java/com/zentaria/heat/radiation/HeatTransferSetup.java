/*
 * Supplies the core heat transfer features, sets the temperature default, and chooses which
 * feature each geometric entity gets by default. The features are listed in a fixed order,
 * including two anonymous subclasses whose equations come from FeatureEquations. getDomainNames
 * ties things together: the aP feature defined here is the default on exterior boundaries, and dc
 * is the default on full-dimension domains.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.base.EquationFeature;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.applapi.DomainLevel;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.features.ParameterFeature;
import com.zentaria.transport.equations.FeatureEquations;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.features.heat.BoundarySourceFeature;
import com.zentaria.transport.features.heat.ContinuityFeature;
import com.zentaria.transport.features.heat.HeatDomainFeature;
import com.zentaria.transport.features.heat.HeatFluxFeature;
import com.zentaria.transport.features.heat.HeatSourceFeature;
import com.zentaria.transport.features.heat.InsulationFeature;
import com.zentaria.transport.features.heat.LayerFeature;
import com.zentaria.transport.features.heat.PeriodicFeature;
import com.zentaria.transport.features.heat.PointSourceFeature;
import com.zentaria.transport.features.heat.TemperatureFeature;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class HeatTransferSetup extends FeatureFactory {
	protected ApplFeature[] createFeatures(ApplMode applMode) {
		Vector features = new Vector();
		features.add(new HeatDomainFeature(applMode));
		features.add(new HeatSourceFeature(applMode));
		features.add(new InsulationFeature(applMode));
		features.add(new TemperatureFeature(applMode));
		features.add(new HeatFluxFeature(applMode));
		// Parameter al exists in 3D with the default "0.01", the same default as the layer feature
		// ak further down.
		features.add(new ParameterFeature(HeatDB.Var.al, applMode, null, new LicenseType[0], SDimType.THREED, new String[] {"0.01"}));
		// aP acts only at boundary level, which matches getDomainNames placing it on exterior
		// boundaries one dimension below the maximum.
		features.add(new EquationFeature(HeatDB.Res.aP.name(), HeatDB.Res.aP.descr(), HeatDB.Res.aP.shortName(), applMode) {
			protected DomainLevel[] getDomainLevels() {
				return new DomainLevel[] {DomainLevel.BOUNDARY};
			}

			public EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode applMode) {
				return new FeatureEquations(applMode, feature, study);
			}
		});
		features.add(new BoundarySourceFeature(applMode));
		features.add(new ContinuityFeature(applMode));
		// The cU transport feature builds its equations the same way as aP, from the feature and
		// study.
		features.add(new TransportFeature(applMode, HeatDB.Res.cU) {
			public EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode applMode) {
				return new FeatureEquations(applMode, feature, study);
			}
		});
		features.add(new LayerFeature(HeatDB.Var.ak, applMode, null, new LicenseType[0], SDimType.THREED, new String[] {"0.01"}));
		features.add(new PeriodicFeature(applMode));
		features.add(new PointSourceFeature(applMode));
		return (ApplFeature[])features.toArray(new ApplFeature[0]);
	}

	protected FeatureHelper createFieldHelper(ApplMode applMode) {
		return new FeatureHelper(applMode) {
			public void setDefaults(FeatureSetup values, ApplMode applMode) throws FlException {
				// The first temperature variable defaults to 293.15 K, which is 20 °C.
				values.setDefault(ApplModeUtil.getVariableNames(applMode, PhysicalQuantityID.TEMPERATURE)[0], "293.15[K]");
			}
		};
	}

	// Default features for full-dimensional domains and for their boundaries
	protected String[] getDomainNames(ApplMode applMode, DomainType type, int sDim) {
		// Highest-dimension domains get dc; exterior boundaries one dimension lower get
		// aP; every other entity gets none.
		DomainClassifier classifier = applMode.getDomainClassifier();
		// Example with getSDimMax 3: a 3D domain gets dc, a 2D exterior boundary gets aP, and a 2D
		// interior boundary or any 1D or 0D entity gets null. A 3D entity that is not of type
		// DOMAIN also falls through to null.
		if(sDim == applMode.getSDimMax()) {
			if(classifier.isOfType(type, DomainType.DOMAIN, sDim)) {
				return new String[] {HeatDB.Res.dc.name()};
			}
		} else if(sDim == applMode.getSDimMax() - 1 && classifier.isOfType(type, DomainType.EXTERIOR_BOUNDARY, sDim)) {
			return new String[] {HeatDB.Res.aP.name()};
		}

		return null;
	}
}
