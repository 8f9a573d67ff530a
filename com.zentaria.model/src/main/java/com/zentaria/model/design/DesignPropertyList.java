/*
 * Entity list type holding a design's physics properties.
 */
package com.zentaria.model.design;

public interface DesignPropertyList extends DesignEntityList{
}
