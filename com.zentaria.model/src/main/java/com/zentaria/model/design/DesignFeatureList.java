/*
 * List type for design features; DesignFeatureListImpl implements it with its own operation type.
 */
package com.zentaria.model.design;

public interface DesignFeatureList extends DesignEntityList{
}
