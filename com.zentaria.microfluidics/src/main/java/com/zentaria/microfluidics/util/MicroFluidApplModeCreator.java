/*
 * Registers the microfluidics mode IDs and builds the matching mode object. Only FreeMolecularFlow
 * maps to a FreeMolecularApplMode. Updates between ID lists do nothing.
 */
package com.zentaria.microfluidics.util;

import com.zentaria.applapi.ApplMode;
import com.zentaria.microfluidics.FreeMolecularApplMode;
import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.IApplModeCreator;

import java.util.List;

public class MicroFluidApplModeCreator implements IApplModeCreator {
	@Override
	public ApplModeID[] registerApplModeIDs(TYPE type) {
		// Every enum constant is registered, whatever type is passed.
		return MicroFluidApplModeID.values();
	}

	@Override
	public ApplMode create(ApplModeID applModeID) {
		// Casting an ID from another enum throws ClassCastException before the switch runs.
		MicroFluidApplModeID fluidApplModeID = (MicroFluidApplModeID) applModeID;
		switch (fluidApplModeID) {
		case FreeMolecularFlow:
			return new FreeMolecularApplMode();
		default:
			break;
		}
		return null;
	}

	@Override
	public void update(List<ApplModeID> oldIDs, List<ApplModeID> newIDs) {

	}
}
