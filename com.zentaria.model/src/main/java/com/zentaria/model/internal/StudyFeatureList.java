/*
 * Movable property feature list whose create takes a tag and a type string and returns a
 * StudyFeature.
 */
package com.zentaria.model.internal;

public interface StudyFeatureList extends IListMove, PropFeatureList {
    com.zentaria.model.internal.StudyFeature create(java.lang.String tag, java.lang.String type);
}
