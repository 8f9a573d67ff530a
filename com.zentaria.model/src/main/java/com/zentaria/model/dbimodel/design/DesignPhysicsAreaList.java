/*
 * Design entity list returned by Design.physicsArea(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignPhysicsAreaList<T extends PropFeature>
        extends DesignEntityList<T> {
}
