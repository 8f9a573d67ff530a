package com.zentaria.model;

/** 
 * Represents the coordinate feature collection.  
 */
public interface CoordsysList extends IListMove, PropFeatureList  {
    /**
     * All three arguments are String: tag, subTag, name. Swapping them still compiles.
     */
    public Coordsys create(String tag, String subTag, String name);
}
