/*
 * Design entity subtype shared by DesignFeature, DesignPhysics and DesignProperty, with no
 * members.
 */
package com.zentaria.model.dbimodel.design;

public interface DesignPhysicsMaker
        extends DesignEntity {
}
