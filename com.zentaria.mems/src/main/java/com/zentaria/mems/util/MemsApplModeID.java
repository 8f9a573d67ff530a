/*
 * Enumerates the five MEMS application modes, each carrying a description string. getID returns
 * the constant's name, so renaming a constant changes its ID. All remaining lookups return null,
 * except madeByPhysicsInterfaceBuilder, which returns false.
 */
package com.zentaria.mems.util;

import com.zentaria.model.applapi.ApplModeID;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.util.license.LicenseType;

public enum MemsApplModeID implements ApplModeID {

	ThinFilmGasFlow("Thin_film_gas_flow"), 
	FilmDampingShell("Film_damping_shell"),
	ThinFilmFlow("Thin_film_flow"),
	LubricationShell("Lubrication_shell"),
	PiezoelectricDevices("Piezoelectric_devices");

	private String descr;
	
	private MemsApplModeID(String descr) {
		this.descr = descr;
	}
	
	public String getDescr() {
		return descr;
	}
	
	public String[] getContainingPhysicsIDs() {
		return null;
	}

	public String getCustomizedGuiID() {
		return null;
	}

	public String getDefaultIdentifier() {
		return null;
	}

	/**
	 * Because the ID is name(), it matches the constant names used as case labels in
	 * MemsApplModeCreator and differs from the description text.
	 */
	public String getID() {
		return this.name();
	}

	public LicenseType[][] getLicenseRequirements(SDimType sdim) {
		return null;
	}

	public String getIcon() {
		return null;
	}

	public SDimType[] getSupportedSDim() {
		return null;
	}
	
	public boolean madeByPhysicsInterfaceBuilder() {
		return false;
	}

}
