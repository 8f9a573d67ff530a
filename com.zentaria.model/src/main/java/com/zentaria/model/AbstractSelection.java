/*
 * Declares the queries of a selection node, on top of ModelEntity: whether it is global,
 * inheriting or tied to a geometry, its geometry tag, its dimensions and its entity-number arrays
 * per dimension. Each query is declared twice, once in camel case and once in lower case or under
 * the dom names, with matching parameters.
 */
package com.zentaria.model;

/** 
 * Represents a selection node.  
 */
public interface AbstractSelection extends ModelEntity  {
    public boolean isGlobal();
    public boolean isGeom();
    public String geom();
    public int[] dimension();
    public int[] entities(int dim);
    public int[] entities(String geom, int dim);
    public int[] interiorEntities(int dim);
    public boolean isInheriting();
    public String[] object();
    public boolean isglobal();
    public boolean isgeom();
    public int[] dom(int dim);
    public int[] dom(String geom, int dim);
    public int[] interiordom(int dim);
    public boolean isinheriting();
}
