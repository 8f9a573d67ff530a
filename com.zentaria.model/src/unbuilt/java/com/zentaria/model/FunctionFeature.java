/*
 * Declares a function feature that holds nested function features by tag, sets a model tag,
 * imports data and exports to a file name.
 */
package com.zentaria.model;

/** 
 * Represents a function feature.  
 */
public interface FunctionFeature extends MultiphysicsContributor, PropFeature  {
    public FunctionFeatureList feature();
    public FunctionFeature feature(String tag);
    public FunctionFeature model(String tag);
    public void importData();
    public void exportData(String fileName);
}
