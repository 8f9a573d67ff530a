/*
 * Node that hands out CapeOpenFeature children through create and feature. createMaterial builds a
 * Material from arrays of properties, units, comments and values, plus entity and dimension
 * arrays.
 */
package com.zentaria.model;

public interface CapeOpen extends ModelEntity
{
    /**
     * Create feature
     * */
    CapeOpenFeature create(String feature, String type);

    /**
     * Create material
     * */
    Material createMaterial(String feature, String material, String tag,
                            String[] property, String[] unit, String[] comment,
                            String[][] value, String type, String[][] entities, String[] dim);

    /**
     * Feature list
     * */
    CapeOpenFeatureList feature();

    /**
     * Get feature
     * */
    CapeOpenFeature feature(String tag);
}
