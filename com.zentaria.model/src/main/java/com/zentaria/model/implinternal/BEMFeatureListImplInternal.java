/*
 * Wraps a dbimodel BEMFeatureList, reusing the generic property-feature list with BEMFeature as
 * the public item type and overriding create to return that type.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.BEMFeature;
import com.zentaria.model.BEMFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class BEMFeatureListImplInternal
        extends PropFeatureListImplInternal<BEMFeature, com.zentaria.model.dbimodel.BEMFeature> implements BEMFeatureList {
	private com.zentaria.model.dbimodel.BEMFeatureList internal;

	protected BEMFeatureListImplInternal(com.zentaria.model.dbimodel.BEMFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	/**
	 * The feature is created in the wrapped list with tag and type unchanged, then converted.
	 */
	@Override
	public BEMFeature create(String tag, String type) {
		return (BEMFeature) ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}
}
