/*
 * PropFeatureList of ShapeFeature entries. Its create takes a label and a shape name.
 */
package com.zentaria.model;

public interface ShapeFeatureList extends PropFeatureList<ShapeFeature>
{
    ShapeFeature create(String label, String shapeName);
}
