/*
 * Wraps a dbimodel CapeOpenFeatureList on top of the function-feature list and overrides create so
 * that new items come back as CapeOpenFeature.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CapeOpenFeature;
import com.zentaria.model.CapeOpenFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class CapeOpenFeatureListImplInternal extends FunctionFeatureListImplInternal implements CapeOpenFeatureList {
	private com.zentaria.model.dbimodel.CapeOpenFeatureList internal;

	protected CapeOpenFeatureListImplInternal(com.zentaria.model.dbimodel.CapeOpenFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * The cast throws ClassCastException if returnObject yields a feature of another public type.
	 */
	@Override
	public CapeOpenFeature create(String tag, String type) {
		return (CapeOpenFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}
}
