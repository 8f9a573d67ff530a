/*
 * Entity list type holding a design's physics areas.
 */
package com.zentaria.model.design;

public interface DesignPhysicsAreaList extends DesignEntityList{
}
