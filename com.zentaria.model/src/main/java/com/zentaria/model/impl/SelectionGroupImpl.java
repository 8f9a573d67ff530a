/*
 * Wraps an internal selection group, exposing its geometry object string and forwarding equality,
 * hashing and string form to the wrapped group.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SelectionGroup;

public class SelectionGroupImpl implements SelectionGroup {

	private com.zentaria.model.internal.SelectionGroup internal;
	
	protected SelectionGroupImpl(com.zentaria.model.internal.SelectionGroup internal) {		
		this.internal = internal;		
	}			
	
	/**
	 * Returns the wrapped group's value directly, with no copy or conversion.
	 */
	public String getGeomObject() {
		return internal.getGeomObject();
	}

	@Override
	public boolean equals(Object other) {
		// Two wrappers are equal when their wrapped groups are; anything else never is.
		if (other instanceof SelectionGroupImpl) {
			return internal.equals(((SelectionGroupImpl) other).internal);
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
