package com.zentaria.model;

/** 
 * Represents a collection of Cape-Open features.  
 */
public interface CapeOpenFeatureList extends FunctionFeatureList  {
}
