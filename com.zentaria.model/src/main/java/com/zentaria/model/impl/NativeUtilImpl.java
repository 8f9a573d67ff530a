/*
 * Wraps an internal NativeUtil object and forwards equality, hashing and string form to it, so
 * wrappers compare by their wrapped objects.
 */
package com.zentaria.model.impl;

import com.zentaria.model.NativeUtil;

public class NativeUtilImpl implements NativeUtil {

	private com.zentaria.model.internal.NativeUtil internal;
	
	protected NativeUtilImpl(com.zentaria.model.internal.NativeUtil internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including the bare internal object, is
		// never equal.
		if (other instanceof NativeUtilImpl) {
			return internal.equals(((NativeUtilImpl) other).internal);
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
