package com.zentaria.model.implinternal;

import com.zentaria.model.CoeffFeature;

/**
 * Has no members of its own; all behaviour comes from ParameterEntityImplInternal.
 */
public class CoeffFeatureImplInternal extends ParameterEntityImplInternal implements CoeffFeature {
	private com.zentaria.model.dbimodel.CoeffFeature internal;

	protected CoeffFeatureImplInternal(com.zentaria.model.dbimodel.CoeffFeature internal) {
		super(internal);
		this.internal = internal;
	}
}
