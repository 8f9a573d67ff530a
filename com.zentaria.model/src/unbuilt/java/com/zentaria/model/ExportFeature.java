/*
 * Declares a runnable export feature that holds nested export features by tag.
 */
package com.zentaria.model;

/** 
 * Represents export features.  
 */
public interface ExportFeature extends ResultBaseFeature  {
    public ExportFeatureList feature();
    public ExportFeature feature(String tag);
    public void run();
}
