/*
 * Exposes a dbimodel mesh problem feature list through MeshProblemFeatureList, forwarding the name
 * queries to the same object the superclass wraps.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshProblemFeatureList;

public class MeshProblemFeatureListImplInternal extends MeshFeatureListImplInternal implements
		MeshProblemFeatureList {
	/**
	 * This is the reference passed to super, held under its narrower type so the list-specific
	 * methods need no cast.
	 */
	private com.zentaria.model.dbimodel.MeshProblemFeatureList internal;

	protected MeshProblemFeatureListImplInternal(com.zentaria.model.dbimodel.MeshProblemFeatureList impl) {
		super(impl);
		internal = impl;
	}

	@Deprecated
	public String[] errorNames() {
		return internal.errorNames();
	}

	@Deprecated
	public String[] warningNames() {
		return internal.warningNames();
	}
}
