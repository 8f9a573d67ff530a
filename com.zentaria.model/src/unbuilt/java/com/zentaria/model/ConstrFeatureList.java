package com.zentaria.model;

/** 
 * Represents a collection of weak constraints features.  
 */
public interface ConstrFeatureList extends GenericModelEntityList<ConstrFeature,com.zentaria.model.internal.ConstrFeature>  {
}
