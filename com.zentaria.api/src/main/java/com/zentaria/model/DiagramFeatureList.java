/*
 * Narrows create(feature, tag) to return DiagramFeature, matching Diagram.create.
 */
package com.zentaria.model;

public interface DiagramFeatureList extends PropFeatureList<DiagramFeature>
{
    /**
     * create feature
     * */
    @Override
    DiagramFeature create(String feature, String tag);
}
