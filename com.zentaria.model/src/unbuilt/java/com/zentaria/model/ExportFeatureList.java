/*
 * Declares a movable list of export features that can run them and creates features with or
 * without an auxiliary name.
 */
package com.zentaria.model;

/** 
 * Represents a collection of export features.  
 */
public interface ExportFeatureList extends IListMove, PropFeatureList  {
    public PropFeature create(String tag, String name, String subTag);
    public void run();
    public PropFeature create(String tag, String name, String auxName, String subTag);
}
