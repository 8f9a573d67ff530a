/*
 * Supplies the radiation feature set in a fixed order: a domain feature, two surface-to-surface
 * radiation models keyed cC (standard) and co (extended), then surface, edge and point radiation
 * features. It names no default domains. Its field helper starts the radiosity variable from the
 * mode's identifier followed by a dot and the br variable name.
 */
package com.zentaria.heat.radiation;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.helpers.FeatureHelper;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.heat.RadiationDomainFeature;
import com.zentaria.transport.features.heat.RadiationEdgeFeature;
import com.zentaria.transport.features.heat.RadiationPointFeature;
import com.zentaria.transport.features.heat.RadiationSurfaceFeature;
import com.zentaria.transport.features.heat.Surf2SurfRadiationModel;
import com.zentaria.transport.util.HeatDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.transport.util.TransportNode;

import java.util.Vector;

public class HeatRadiationSetup extends FeatureFactory {
	protected ApplFeature[] createFeatures(ApplMode applMode) {
		Vector features = new Vector();
		features.add(new RadiationDomainFeature(applMode));
		features.add(new Surf2SurfRadiationModel(HeatDB.Res.cC, applMode, Surf2SurfRadiationModel.RadiationType.STANDARD, true));
		features.add(new Surf2SurfRadiationModel(HeatDB.Res.co, applMode, Surf2SurfRadiationModel.RadiationType.EXTENDED, true));
		features.add(new RadiationSurfaceFeature(applMode, true));
		features.add(new RadiationEdgeFeature(applMode, true));
		features.add(new RadiationPointFeature(applMode, true));
		return (ApplFeature[])features.toArray(new ApplFeature[0]);
	}

	protected String[] getDomainNames(ApplMode applMode, DomainType type, int sDim) {
		// Returns null for every domain type and dimension, the same value HeatTransferSetup
		// returns for entities that get no default feature.
		return null;
	}

	protected FeatureHelper createFieldHelper(ApplMode applMode) {
		return new FeatureHelper(applMode) {
			// The radiosity field starts from the mode's radiosity variable
			public void setDefaults(FeatureSetup values, ApplMode applMode) throws FlException {
				// Index 0 assumes at least one heat-flux variable exists; the radiosity field
				// created by the mode factory is of that quantity.
				values.setDefault(ApplModeUtil.getVariableNames(applMode, PhysicalQuantityID.HEATFLUX)[0], TransportNode.of(applMode).identifierDot() + HeatDB.Var.br.name());
			}
		};
	}
}
