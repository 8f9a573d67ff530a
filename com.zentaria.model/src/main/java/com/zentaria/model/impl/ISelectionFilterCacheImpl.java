/*
 * Wraps an internal ISelectionFilterCache and forwards equality, hashing and string form to it, so
 * two wrappers match when their wrapped caches do.
 */
package com.zentaria.model.impl;

import com.zentaria.model.ISelectionFilterCache;

public class ISelectionFilterCacheImpl implements ISelectionFilterCache {

	private com.zentaria.model.internal.ISelectionFilterCache internal;
	
	protected ISelectionFilterCacheImpl(com.zentaria.model.internal.ISelectionFilterCache internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including the bare internal cache, never
		// matches, which keeps hashCode consistent with equals.
		if (other instanceof ISelectionFilterCacheImpl) {
			return internal.equals(((ISelectionFilterCacheImpl) other).internal);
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
