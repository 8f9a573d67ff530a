package com.zentaria.model;

/** 
 * Represents a collection of coupling features.  
 */
public interface CplList extends IListMove, PropFeatureList  {
    public Cpl create(String tag, String name);
    /**
     * All arguments are String, so swapping name and auxName still compiles.
     */
    public Cpl create(String tag, String name, String auxName);
}
