/*
 * Declares a named group of integer entity indices tied to a geometry object, with accessors for
 * each part.
 */
package com.zentaria.model.dbimodel;

public interface SelectionGroup
{
    public String getName();
    public void setName(String name);
    public GeomObject getGeom();
    public void setGeom(GeomObject geom); 
    public int[] getEntities();
    public void setEntities(int[] entities);
    
    public String getGeomObject();

}
