package com.zentaria.model;

/** 
 * Represents a Cape-Open node.  
 */
public interface CapeOpen extends ModelEntity  {
    /**
     * feature() returns the whole list, and feature(tag) returns a single CapeOpenFeature.
     */
    public CapeOpenFeatureList feature();
    public CapeOpenFeature feature(String tag);
}
