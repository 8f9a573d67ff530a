/*
 * Wraps an internal EncryptAttributes object and forwards equality, hashing and string form to it,
 * so two wrappers match when their wrapped objects do.
 */
package com.zentaria.model.impl;

import com.zentaria.model.EncryptAttributes;

public class EncryptAttributesImpl implements EncryptAttributes {

	private com.zentaria.model.internal.EncryptAttributes internal;
	
	protected EncryptAttributesImpl(com.zentaria.model.internal.EncryptAttributes internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including the bare internal object, never
		// matches.
		if (other instanceof EncryptAttributesImpl) {
			return internal.equals(((EncryptAttributesImpl) other).internal);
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
