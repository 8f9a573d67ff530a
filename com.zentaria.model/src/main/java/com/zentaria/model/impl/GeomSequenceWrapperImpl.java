/*
 * Wraps an internal GeomSequenceWrapper and forwards equality, hashing and string form to it, so
 * two wrappers match when their wrapped objects do.
 */
package com.zentaria.model.impl;

import com.zentaria.model.GeomSequenceWrapper;

public class GeomSequenceWrapperImpl implements GeomSequenceWrapper {

	private com.zentaria.model.internal.GeomSequenceWrapper internal;
	
	protected GeomSequenceWrapperImpl(com.zentaria.model.internal.GeomSequenceWrapper internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including the bare internal object, never
		// matches, which keeps hashCode consistent with equals.
		if (other instanceof GeomSequenceWrapperImpl) {
			return internal.equals(((GeomSequenceWrapperImpl) other).internal);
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
