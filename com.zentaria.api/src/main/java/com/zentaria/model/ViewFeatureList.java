/*
 * Holds view features in a movable list whose create takes a new tag and an old tag.
 */
package com.zentaria.model;

/**
 * ViewFeatureList
 */
public interface ViewFeatureList extends IListMove, PropFeatureList<ViewFeature> {

    public ViewFeature create(String tag, String oldTag);
    
}
