package com.zentaria.model;

/** 
 * Represents a collection of weak expression features.  
 */
public interface CoeffFeatureList extends GenericModelEntityList<CoeffFeature,com.zentaria.model.internal.CoeffFeature>  {
}
