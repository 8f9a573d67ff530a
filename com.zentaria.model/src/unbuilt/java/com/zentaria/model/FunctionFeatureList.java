package com.zentaria.model;

/** 
 * Represents the collection of function features.  
 */
public interface FunctionFeatureList extends IListMove, PropFeatureList  {
}
