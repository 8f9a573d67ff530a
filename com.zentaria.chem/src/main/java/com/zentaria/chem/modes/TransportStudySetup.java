/*
 * Fills the property list of another flow mode. It adds the flow model, compressibility, gK (off),
 * neglect inertia (on), swirl flow, consistent stabilization (on), the physical model and the
 * turbulence model. The gK, physical model and turbulence entries are the same as in
 * TransportFluxSetup; the rest differ.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.features.flow.ConsistentStabilizationFeature;
import com.zentaria.transport.features.flow.PhysicalModelFeature;
import com.zentaria.transport.features.flow.common.CompressibilityProperty;
import com.zentaria.transport.features.flow.common.FlowModelProperty;
import com.zentaria.transport.features.flow.common.NeglectInertiaProperty;
import com.zentaria.transport.features.flow.common.SwirlFlowProperty;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class TransportStudySetup extends PropertyMaker {

	@Override
	protected void addFeatures(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
		features.add(new FlowModelProperty(applMode));
		features.add(new CompressibilityProperty(applMode));
		// gK starts off here, as in TransportFluxSetup.
		features.add(new BooleanProperty(TransportDB.Res.gK, false, applMode, new SDimType[0]));
		features.add(new NeglectInertiaProperty(applMode, true));
		features.add(new SwirlFlowProperty(applMode));
		features.add(new ConsistentStabilizationFeature(applMode, true));
		features.add(new PhysicalModelFeature(applMode));
		features.add(new TurbulenceModelProp(applMode));
	}
	
}
