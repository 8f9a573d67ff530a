/*
 * Binds the generic list wrapper to FeatureInfo, pairing the public type with its dbimodel
 * counterpart; all list behaviour comes from GenericModelEntityListImplInternal.
 */
package com.zentaria.model.physics.implinternal;

import com.zentaria.model.implinternal.GenericModelEntityListImplInternal;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;

public class FeatureInfoListImplInternal extends GenericModelEntityListImplInternal<FeatureInfo, com.zentaria.model.dbimodel.physics.FeatureInfo> implements FeatureInfoList {
    /**
     * Held with the FeatureInfoList type next to the reference given to super.
     */
    private com.zentaria.model.dbimodel.physics.FeatureInfoList internal;
    
    protected FeatureInfoListImplInternal(com.zentaria.model.dbimodel.physics.FeatureInfoList internal) {
        super(internal);
        this.internal = internal;
    }
}
