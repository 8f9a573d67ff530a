/*
 * Enumerates the microfluidics mode IDs. Each constant carries a description key and has no icon.
 */
package com.zentaria.microfluidics.util;

import com.zentaria.model.applapi.ApplModeID;

public enum MicroFluidApplModeID implements ApplModeID {
	FreeMolecularFlow("Free_molecular_flow");

	private String descr;

	private MicroFluidApplModeID(String descr) {
		this.descr = descr;
	}

	@Override
	public boolean madeByPhysicsInterfaceBuilder() {
		return false;
	}

	@Override
	public String getID() {
		// The ID is the constant's name, "FreeMolecularFlow", while the description key
		// "Free_molecular_flow" is kept separately.
		return name();
	}

	@Override
	public String getDescr() {
		return descr;
	}

	@Override
	public String getIcon() {
		return null;
	}
}
