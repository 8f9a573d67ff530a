/*
 * Binds the public IntRuleFeatureList type to the generic list wrapper. It keeps a typed delegate
 * reference but adds no methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.IntRuleFeature;
import com.zentaria.model.IntRuleFeatureList;

/**
 * Implementation of {@link IntRuleFeatureList}
 */
public class IntRuleFeatureListImpl extends GenericModelEntityListImpl<IntRuleFeature, com.zentaria.model.dbimodel.IntRuleFeature> implements IntRuleFeatureList {
    private com.zentaria.model.dbimodel.IntRuleFeatureList internal;
    protected IntRuleFeatureListImpl(com.zentaria.model.dbimodel.IntRuleFeatureList internal) {
        super(internal);
        this.internal = internal;
    }

}
