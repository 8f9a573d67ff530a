/*
 * Internal unit system contract: unit lookup by name, SI scale from a dimension vector, base,
 * additional and derived unit lists, and conversion factors.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.UnitSystem;

import java.util.HashMap;

public interface IUnitSystemInternal extends UnitSystem {
	/**
	 * The one-argument form returns the internal unit; the two-argument form takes a necessary
	 * flag and returns a public Unit.
	 */
	IUnitInternal getUnit(String unitName);

	Unit getUnit(String unitName, boolean necessary);

	/**
	 * Takes the same kind of int dimension array that IUnitInternal.setDimension sets.
	 */
	double getSIScale(int[] dimension);

	UnitList<? extends Unit> getBaseUnit();

	UnitList<? extends Unit> getAdditionalUnit();

	UnitList<? extends Unit> getDerivedUnit();

	/**
	 * Conversion factors are reset here and returned as a string-to-string map.
	 */
	void resetConversionFactors();
	
	HashMap<String,String> getConversionFactors();

}
