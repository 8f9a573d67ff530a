/*
 * Design entity list returned by Design.physicsInterface(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignPhysicsList<T extends PropFeature>
        extends DesignEntityList<T> {
}
