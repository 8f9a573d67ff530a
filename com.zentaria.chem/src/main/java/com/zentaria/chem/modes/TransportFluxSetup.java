/*
 * Fills the property list of a flow mode. It adds boolean properties keyed gK (off) and dB (on),
 * then pseudo time (on), viscosity and density models, inconsistent stabilization (off), the
 * physical model and the turbulence model. Properties land in the list in the order they are
 * added.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.features.flow.InconsistentStabilizationFeature;
import com.zentaria.transport.features.flow.PhysicalModelFeature;
import com.zentaria.transport.features.flow.common.DensityModelProperty;
import com.zentaria.transport.features.flow.common.PseudoTimeProperty;
import com.zentaria.transport.features.flow.common.ViscosityModelProperty;
import com.zentaria.transport.turbulence.TurbulenceModelProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class TransportFluxSetup extends PropertyMaker {

	@Override
	protected void addFeatures(ArrayList<ApplProp> features, ApplMode applMode) throws FlException {
		// The second argument is the initial value: false here and true for dB on the next line.
		features.add(new BooleanProperty(TransportDB.Res.gK, false, applMode, new SDimType[0]));
		features.add(new BooleanProperty(TransportDB.Res.dB, true, applMode, new SDimType[0]));
		features.add(new PseudoTimeProperty(applMode, true));
		features.add(new ViscosityModelProperty(applMode));
		features.add(new DensityModelProperty(applMode));
		features.add(new InconsistentStabilizationFeature(applMode, false));
        features.add(new PhysicalModelFeature(applMode));
		features.add(new TurbulenceModelProp(applMode));
	}
	
}
