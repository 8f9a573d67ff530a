package com.zentaria.model;

/** 
 * Represents a collection of data set features.  
 */
public interface DatasetFeatureList extends IListMove, PropFeatureList  {
}
