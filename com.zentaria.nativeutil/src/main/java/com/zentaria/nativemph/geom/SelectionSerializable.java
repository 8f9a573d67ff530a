package com.zentaria.nativemph.geom;

/**
 * A named selection of geometry entities as the native side stores it.
 */
public interface SelectionSerializable {

	String getName();

	int getDim();

	/**
	 * Returns the entity numbers, shifted by offset.
	 */
	int[] getEntities(int offset);

	boolean isValid();
}
