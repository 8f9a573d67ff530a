/*
 * Design entity list returned by Design.physicsFeature(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignFeatureList<T extends PropFeature>
        extends DesignEntityList<T> {
}
