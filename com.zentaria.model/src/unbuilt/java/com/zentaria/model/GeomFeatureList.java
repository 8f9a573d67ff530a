package com.zentaria.model;

/** 
 * Represents a geometry feature list.  
 */
public interface GeomFeatureList extends PropFeatureList  {
    /**
     * auxTag follows tag, and both are String, so the compiler won't catch a swap.
     */
    public GeomFeature create(String tag, String auxTag);
}
