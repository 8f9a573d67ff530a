/*
 * Design entity list returned by Design.materialGroup(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignMaterialGroupList<T extends PropFeature>
        extends DesignEntityList<T> {
}
