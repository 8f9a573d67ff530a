package com.zentaria.model;

/**
 * view() returns a DiagramViewList, but view(String) returns a plain View.
 */
public interface Diagram extends PropFeature
{
    /**
     * create
     * */
    DiagramFeature create(String feature, String tag);

    /**
     * feature list
     * */
    DiagramFeatureList feature();

    /**
     * get
     * */
    DiagramFeature feature(String tag);

    /**
     * view list
     * */
    DiagramViewList view();

    /**
     * get view
     * */
    View view(String tag);
}
