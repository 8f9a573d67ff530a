/*
 * Lists the available physical constants as enum keys. On every call, varName, value, descr and
 * symbol each look up the matching PhysicalConstant in PhysicalQuantityManager and return one of
 * its fields.
 */
package com.zentaria.model.applapi;

import java.util.Locale;

/**
 * Enumeration over all physical constants that can be used.
 */
public enum PhysicalConstantID {
	ACCELERATION_OF_GRAVITY,AVOGADRO_CONSTANT,
	BOLTZMANN_CONSTANT,CHARACTERISTIC_IMPEDANCE_OF_VACUUM,ELECTRON_MASS,
	ELEMENTARY_CHARGE,FARADAY_CONSTANT,FINE_STRUCTURE_CONSTANT,
	GRAVITATIONAL_CONSTANT,HBAR,MOLAR_VOLUME_OF_IDEAL_GAS,
	NEUTRON_MASS,PERMITTIVITY_OF_VACUUM,PERMEABILITY_OF_VACUUM,
	PLANCKS_CONSTANT,PROTON_MASS,SPEED_OF_LIGHT,
	STEFAN_BOLTZMANN,UNIVERSAL_GAS_CONSTANT,
	WIEN_DISPLACEMENT_LAW_CONSTANT;
	

	@Override
	public String toString() {
		// Uses the English locale so the result does not depend on the default locale;
		// SPEED_OF_LIGHT becomes speed_of_light.
		return super.toString().toLowerCase(java.util.Locale.ENGLISH);
	}
		
	
	public String varName() {
		return PhysicalQuantityManager.getPhysConstant(this).getVarName();
	}

	public String value() {
		return PhysicalQuantityManager.getPhysConstant(this).getValue();
	}

	public String descr() {
		return PhysicalQuantityManager.getPhysConstant(this).getDescr();
	}

	/**
	 * The Java literals are a backslash followed by a bracket, and String.replace matches them as
	 * plain text, not as a regex.
	 */
	public String symbol() {
		/* strip \\[ and \\] from the symbol */
		return PhysicalQuantityManager.getPhysConstant(this).getSymbol().replace("\\[", "").replace("\\]", "");
	}
	
}
