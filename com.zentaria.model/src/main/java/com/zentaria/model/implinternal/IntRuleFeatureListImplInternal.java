/*
 * Exposes a db-layer IntRuleFeature list through the public IntRuleFeatureList interface; all list
 * behaviour comes from the generic superclass, which the constructor also gives the db list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.IntRuleFeature;
import com.zentaria.model.IntRuleFeatureList;

public class IntRuleFeatureListImplInternal extends GenericModelEntityListImplInternal<IntRuleFeature, com.zentaria.model.dbimodel.IntRuleFeature> implements IntRuleFeatureList {
	/**
	 * The db list passed to the constructor, kept here with its specific type.
	 */
	private com.zentaria.model.dbimodel.IntRuleFeatureList internal;
	protected IntRuleFeatureListImplInternal(com.zentaria.model.dbimodel.IntRuleFeatureList internal) {
		super(internal);
		this.internal = internal;
	}

}
