/*
 * Exposes a dbimodel mesh problem feature through the public MeshProblemFeature interface by
 * forwarding calls to the object given at construction, which the superclass also receives.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshProblemFeature;
import com.zentaria.model.util.ExternalUtil;

public class MeshProblemFeatureImplInternal extends MeshFeatureImplInternal implements MeshProblemFeature {
	private com.zentaria.model.dbimodel.MeshProblemFeature internal;

	protected MeshProblemFeatureImplInternal(com.zentaria.model.dbimodel.MeshProblemFeature impl) {
		super(impl);
		internal = impl;
	}

	@Deprecated
	public int depth() {
		return internal.depth();
	}
	
	@Deprecated
	public MeshProblemFeature get(int depth) {
		com.zentaria.model.dbimodel.MeshProblemFeature result = internal.get(depth);
		// When the delegate returns itself, this wrapper is returned so the caller keeps the same
		// object; any other result goes through ExternalUtil.returnObject and is cast to
		// MeshProblemFeature.
		if (result == internal) {
			return this;
		} else {
			return (MeshProblemFeature)ExternalUtil.returnObject(result, true);
		}
	}
}
