package com.zentaria.model;

/** 
 * Represents a collection of integration order features.  
 */
public interface IntRuleFeatureList extends GenericModelEntityList<IntRuleFeature,com.zentaria.model.internal.IntRuleFeature>  {
}
