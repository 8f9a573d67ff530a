/*
 * Keyed list of shape features, exposed as an EMap from tag to feature, where create takes a tag
 * and a type string.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface ShapeFeatureList extends ModelEntityList<com.zentaria.model.internal.ShapeFeature> {
    EMap<String,com.zentaria.model.internal.ShapeFeature> getFeatures();
    com.zentaria.model.internal.ShapeFeature create(java.lang.String tag, java.lang.String type);
    void createReset(com.zentaria.model.internal.ShapeFeatureList initList, boolean reset);
}
