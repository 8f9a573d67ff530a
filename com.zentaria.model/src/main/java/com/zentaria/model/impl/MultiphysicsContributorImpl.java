/*
 * Wraps an internal MultiphysicsContributor and forwards equality, hashing and string form to it,
 * so two wrappers match when their wrapped objects do.
 */
package com.zentaria.model.impl;

import com.zentaria.model.MultiphysicsContributor;

public class MultiphysicsContributorImpl implements MultiphysicsContributor {

	private com.zentaria.model.internal.MultiphysicsContributor internal;
	
	protected MultiphysicsContributorImpl(com.zentaria.model.internal.MultiphysicsContributor internal) {		
		this.internal = internal;		
	}			

	@Override
	public boolean equals(Object other) {
		// Any object that is not a wrapper of this kind, including the bare internal contributor,
		// never matches, which keeps hashCode consistent with equals.
		if (other instanceof MultiphysicsContributorImpl) {
			return internal.equals(((MultiphysicsContributorImpl) other).internal);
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
