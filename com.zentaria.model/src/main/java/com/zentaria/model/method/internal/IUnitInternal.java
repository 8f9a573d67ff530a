/*
 * Internal unit contract: priority, quantity, scale, offset, dimension, symbol, system, type, part
 * units with powers, and aliases. getSystem returns the internal system type.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitSystem;

public interface IUnitInternal extends Unit {
	int getPriority();

	String getQuantity();

	void setQuantity(String quantity);

	double getScale();

	void setScale(double scale);

	/**
	 * The dimension is an int array.
	 */
	void setDimension(int[] dimension);

	void setSymbol(String derivedUnitSymbol);

	void setOffset(double offset);

	void setSystem(UnitSystem unitSystem);

	/**
	 * The setter takes the public UnitSystem but the getter returns IUnitSystemInternal.
	 */
	IUnitSystemInternal getSystem();

	UNIT_TYPES getType();

	void setType(UNIT_TYPES baseUnit);

	/**
	 * Unit ids and powers are two arrays, read back through getUnits and getPowers.
	 */
	void setUnits(String[] idList, int[] powerList);

	int[] getPowers();

	String[] getUnits();
	
	String[] getAliases();
	
	void setAliases(String[] aliases);
}
