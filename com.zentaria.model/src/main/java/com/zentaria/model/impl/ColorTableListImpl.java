/*
 * Wraps an internal color table list and forwards equality, hashing and string form to it, so
 * wrappers compare by their wrapped lists.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ColorTableList;

public class ColorTableListImpl implements ColorTableList {

	private com.zentaria.model.internal.ColorTableList internal;
	
	protected ColorTableListImpl(com.zentaria.model.internal.ColorTableList internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including a bare internal list, is never
		// equal.
		if (other instanceof ColorTableListImpl) {
			return internal.equals(((ColorTableListImpl) other).internal);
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
