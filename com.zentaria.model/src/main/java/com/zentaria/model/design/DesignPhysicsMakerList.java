/*
 * Entity list type holding a design's physics makers.
 */
package com.zentaria.model.design;

public interface DesignPhysicsMakerList extends DesignEntityList{
}
