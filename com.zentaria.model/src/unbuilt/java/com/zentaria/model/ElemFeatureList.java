/*
 * Creates subelement features from a tag, with or without a name.
 */
package com.zentaria.model;

/** 
 * Represents the subelement feature collection.  
 */
public interface ElemFeatureList extends ModelEntityList<ElemFeature,com.zentaria.model.internal.ElemFeature>  {
    public ElemFeature create(String tag, String name);
    public ElemFeature create(String tag);
}
