/*
 * Declares a Cape-Open function feature that holds nested Cape-Open features by tag.
 */
package com.zentaria.model;

/** 
 * Represents a Cape-Open feature.  
 */
public interface CapeOpenFeature extends FunctionFeature  {
    public CapeOpenFeatureList feature();
    public CapeOpenFeature feature(String tag);
}
