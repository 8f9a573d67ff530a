/*
 * Physics maker variant of design entity that adds no members.
 */
package com.zentaria.model.dbimodel.design;

public interface DesignProperty
        extends DesignPhysicsMaker {
}
