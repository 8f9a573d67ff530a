/*
 * Design entity list returned by Design.physicsMaker(); it adds no members.
 */
package com.zentaria.model.dbimodel.design;

import com.zentaria.model.dbimodel.PropFeature;

public interface DesignPhysicsMakerList<T extends PropFeature>
        extends DesignEntityList<T> {
}
