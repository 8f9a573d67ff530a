/*
 * Wraps a dbimodel CoeffFeature and adds nothing but a typed reference; its behaviour comes from
 * ParameterEntityImplInternal and the CoeffFeatureUnavailable interface.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CoeffFeature;
import com.zentaria.model.impl.UnavailableApiMembers;

public class CoeffFeatureImplInternal extends ParameterEntityImplInternal implements CoeffFeature, UnavailableApiMembers.CoeffFeatureUnavailable {
	private com.zentaria.model.dbimodel.CoeffFeature internal;

	protected CoeffFeatureImplInternal(com.zentaria.model.dbimodel.CoeffFeature internal) {
		super(internal);
		this.internal = internal;
	}
}
