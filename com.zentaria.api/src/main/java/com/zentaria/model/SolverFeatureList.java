/*
 * Holds solver features in a movable list that also reports problem names and creates a feature
 * from a tag and a name.
 */
package com.zentaria.model;

/**
 * SolverFeatureList
 */
public interface SolverFeatureList extends IListMove, PropFeatureList<SolverFeature> {

    public String[] problemNames();
    public SolverFeature create(String tag, String name);

}
