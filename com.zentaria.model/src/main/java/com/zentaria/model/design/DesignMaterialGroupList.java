/*
 * Entity list type holding a design's material groups.
 */
package com.zentaria.model.design;

public interface DesignMaterialGroupList extends DesignEntityList{
}
