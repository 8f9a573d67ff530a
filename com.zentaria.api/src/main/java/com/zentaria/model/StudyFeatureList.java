/*
 * Holds study features in a movable list that creates one from a tag and a name.
 */
package com.zentaria.model;

/**
 * StudyFeatureList
 */
public interface StudyFeatureList extends IListMove, PropFeatureList<StudyFeature> {

    public StudyFeature create(String tag, String name);

}
