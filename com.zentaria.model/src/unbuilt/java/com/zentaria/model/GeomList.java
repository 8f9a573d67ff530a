/*
 * Creates geometry sequences from a tag and a dimension or from three tags, and runs the list.
 */
package com.zentaria.model;

/** 
 * Represents a geometry list.  
 */
public interface GeomList extends ModelEntityList<GeomSequence,com.zentaria.model.internal.GeomSequence>  {
    public GeomSequence create(String tag, int dimension);
    public GeomSequence create(String tag, String interiorTag, String auxTag);
    public void run();
}
