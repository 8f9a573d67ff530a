/*
 * Supplies the mode's property list in a fixed order: interface discretization, then ambient
 * settings, then a boolean property keyed on TransportDB.Res.cu. The boolean defaults to false and
 * carries one NumberDensityHandler.
 */
package com.zentaria.microfluidics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyHandler;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.BooleanProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicsProp;
import com.zentaria.transport.features.a.NumberDensityHandler;
import com.zentaria.transport.features.a.AmbientSettingsProp;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class FreeMolecularFeatureBuilder extends PropertyMaker {
	public FreeMolecularFeatureBuilder() {
	}

	@Override
	protected void createVariables(ArrayList<ApplProp> arrayList, ApplMode appl) throws FlException {
		arrayList.add(new com.zentaria.transport.features.a.InterfaceDiscretizationProp(appl));
		// The ambient settings are appended second, after the interface discretization property.
		arrayList.add(new AmbientSettingsProp(appl));
		// Anonymous BooleanProperty keyed on TransportDB.Res.cu supplies one NumberDensityHandler built from that same resource
		// name, keeping the two names in step.
		arrayList.add(new BooleanProperty(TransportDB.Res.cu, false, appl, new SDimType[0]) {
			@Override
			protected PropertyHandler[] createHandlers(ApplMode appl, PhysicsProp prop) {
				return new PropertyHandler[] { new NumberDensityHandler(TransportDB.Res.cu.name()) };
			}
		});
	}
}
