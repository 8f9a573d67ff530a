/*
 * Wraps an internal geometry entity set and forwards equality, hashing and string form to it, so
 * wrappers compare by their wrapped sets.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomEntitySet;

public class GeomEntitySetImpl implements GeomEntitySet {

	private com.zentaria.model.internal.GeomEntitySet internal;
	
	protected GeomEntitySetImpl(com.zentaria.model.internal.GeomEntitySet internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including a bare internal set, is never
		// equal.
		if (other instanceof GeomEntitySetImpl) {
			return internal.equals(((GeomEntitySetImpl) other).internal);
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
