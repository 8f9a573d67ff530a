package com.zentaria.model.physics;

import com.zentaria.model.GenericModelEntityList;

/**
 * A list of information associated with various physics interfaces features.
 */
public interface FeatureInfoList
extends GenericModelEntityList<FeatureInfo,
                               com.zentaria.model.internal.physics.FeatureInfo> {
}
