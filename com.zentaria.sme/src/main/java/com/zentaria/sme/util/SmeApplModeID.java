/*
 * Lists the five application modes of the module, each with a description string used by getDescr.
 */
package com.zentaria.sme.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

/**
 * Application ID's for the Structural Mechanics module.
 */
public enum SmeApplModeID implements ApplModeID {
	
	SolidMechanics("Solid_mechanics"),
	Shell("Shell"),
	Beam("Beam"),
	Truss("Truss"),
	Plate("Plate"),
	
	;
	
	private String descr;
	
	private SmeApplModeID(String descr) {
		this.descr = descr;
	}

	@Override
	public String getDescr() {
		return descr;
	}

	@Override
	public String getID() {
		// Returns the constant name, e.g. "SolidMechanics", while getDescr gives
		// "Solid_mechanics", so renaming a constant changes its ID.
		return name();			// Assume name == ID here
	}

	/**
	 * The remaining overrides return false or null, leaving these properties unset for every mode.
	 */
	@Override
	public boolean madeByPhysicsInterfaceBuilder() {
		return false;
	}

	@Override
	public String getCustomizedGuiID() {
		return null;
	}

	@Override
	public String getIcon() {
		return null;
	}

	@Override
	public String getDefaultIdentifier() {
		return null;
	}

	@Override
	public SDimType[] getSupportedSDim() {
		return null;
	}

	@Override
	public LicenseType[][] getLicenseRequirements(SDimType sdim) {
		return null;
	}

	@Override
	public String[] getContainingPhysicsIDs() {
		return null;
	}

}
