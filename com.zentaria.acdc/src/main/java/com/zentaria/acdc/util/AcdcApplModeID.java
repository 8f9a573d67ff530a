/*
 * Lists the module's built-in interfaces. Each constant carries a description string, while getID
 * returns the constant's own name, for example "ElectricInductionCurrents" rather than
 * "Magnetic_and_electric_fields".
 */
package com.zentaria.acdc.util;

import com.zentaria.model.applapi.ApplModeID;

public enum AcdcApplModeID implements ApplModeID {
	ConductiveMedia("Electric_currents"), 
	ConductiveMediaShell("Electric_currents_shell"), 
	Electrostatics("Electrostatics"), 
	ElectroQuasistatics("Electrical_Quasistatics"), 
	ElectricInductionCurrents("Magnetic_and_electric_fields"), 
	InductionCurrents("Magnetic_fields"), 
	MagnetostaticsNoCurrents("Magnetic_fields,_no_currents");
	
	private String descr;
	
	@Override
	public String getDescr() {
		return this.descr;
	}
	
	private AcdcApplModeID(String descr) {
		this.descr = descr;
	}
	
	@Override
	public boolean madeByPhysicsInterfaceBuilder() {
		return false;
	}
	
	public String getID() {
		return AcdcApplModeID.valueOf(this.toString()).name();
	}
	
	@Override
	public String getIcon() {
		// No icon is supplied, so callers always receive null.
		return null;
	}	
}
