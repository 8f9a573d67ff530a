/*
 * Design entity list returned by Design.physicsProperty(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignPropertyList<T extends PropFeature>
        extends DesignEntityList<T> {
}
