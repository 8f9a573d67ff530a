/*
 * Enumerates the physical constants. Each accessor looks up the matching PhysicalConstant through
 * PhysicalQuantityManager and returns one of its fields.
 */
package com.zentaria.model.internal.physics;

import java.util.Locale;

public enum PhysicalConstantID {
	ACCELERATION_OF_GRAVITY, AVOGADRO_CONSTANT, BOLTZMANN_CONSTANT, CHARACTERISTIC_IMPEDANCE_OF_VACUUM, ELECTRON_MASS, ELEMENTARY_CHARGE, FARADAY_CONSTANT, FINE_STRUCTURE_CONSTANT, GRAVITATIONAL_CONSTANT, HBAR, MOLAR_VOLUME_OF_IDEAL_GAS, NEUTRON_MASS, PERMITTIVITY_OF_VACUUM, PERMEABILITY_OF_VACUUM, PLANCKS_CONSTANT, PROTON_MASS, SPEED_OF_LIGHT, STEFAN_BOLTZMANN, UNIVERSAL_GAS_CONSTANT, WIEN_DISPLACEMENT_LAW_CONSTANT;

	public String toString() {
		// Lowercases with Locale.ENGLISH, so the default locale has no effect: SPEED_OF_LIGHT
		// becomes speed_of_light.
		return super.toString().toLowerCase(Locale.ENGLISH);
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

	public String symbol() {
		// Removes each literal backslash-bracket sequence from the symbol text.
		return PhysicalQuantityManager.getPhysConstant(this).getSymbol()
				.replace("\\[", "").replace("\\]", "");
	}
}
