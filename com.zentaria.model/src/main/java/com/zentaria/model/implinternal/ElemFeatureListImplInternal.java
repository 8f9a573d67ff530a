/*
 * Adapts an internal dbimodel element-feature list to the public ElemFeatureList, adding two
 * create overloads. Each forwards the name, and optionally the feature, to the internal list and
 * casts the feature returned by ExternalUtil.returnObject.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ElemFeature;
import com.zentaria.model.ElemFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ElemFeatureListImplInternal extends ModelEntityListImplInternal<ElemFeature, com.zentaria.model.dbimodel.ElemFeature> implements ElemFeatureList{

	/**
	 * The narrower list type is needed because create is called directly on it.
	 */
	private com.zentaria.model.dbimodel.ElemFeatureList internal;
	
	protected ElemFeatureListImplInternal(com.zentaria.model.dbimodel.ElemFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public ElemFeature create(String name) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.create(name);
		return (ElemFeature) ExternalUtil.returnObject(resPack, true);
	}

	@Override
	public ElemFeature create(String name, String feature) {
		com.zentaria.model.dbimodel.ElemFeature resPack = internal.create(name, feature);
		return (ElemFeature) ExternalUtil.returnObject(resPack, true);
	}
}
