/*
 * Holds table features in a movable list that creates one from a tag and a name.
 */
package com.zentaria.model;

/**
 * TableFeatureList
 */
public interface TableFeatureList extends IListMove, PropFeatureList<TableFeature> {

    public TableFeature create(String tag, String name);

}
