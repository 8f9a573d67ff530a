/*
 * Wraps an internal color table and forwards equality, hashing and string form to it, so two
 * wrappers match when their wrapped tables do.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ColorTable;

public class ColorTableImpl implements ColorTable {

	private com.zentaria.model.internal.ColorTable internal;
	
	protected ColorTableImpl(com.zentaria.model.internal.ColorTable internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// An object that is not a wrapper of this kind never matches, even the raw internal table
		// itself.
		if (other instanceof ColorTableImpl) {
			return internal.equals(((ColorTableImpl) other).internal);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return internal.hashCode();
	}

	@Override
	public String toString() {
		return internal.toString();
	}

}
