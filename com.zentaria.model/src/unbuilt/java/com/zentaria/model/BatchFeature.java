/*
 * Declares a runnable batch feature that holds nested batch features by tag, can attach or detach
 * by tag, and gets or sets its study tag.
 */
package com.zentaria.model;

/** 
 * Represents a batch feature.  
 */
public interface BatchFeature extends PropFeature  {
    public void run();
    public BatchFeatureList feature();
    public BatchFeature feature(String tag);
    public void attach(String tag);
    public void detach();
    public void study(String tag);
    public String study();
}
