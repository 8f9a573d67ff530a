package com.zentaria.model;

/** 
 * Represents a collection of batch features.  
 */
public interface BatchFeatureList extends PropFeatureList  {
}
