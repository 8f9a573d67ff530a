/*
 * A PropFeature for shapes that nests child ShapeFeatures. It redeclares set for int, String and
 * String[] values with a ShapeFeature return type, so those writes chain without a cast.
 */
package com.zentaria.model;

public interface ShapeFeature extends StudyContainer, PropFeature
{
    ShapeFeatureList feature();

    ShapeFeature feature(String label);

    String shape();

    ShapeFeature set(String element,
                     int val);

    ShapeFeature set(String element,
                     String value);

    ShapeFeature set(String element,
                     String[] value);
}
