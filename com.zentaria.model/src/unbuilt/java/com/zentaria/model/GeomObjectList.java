package com.zentaria.model;

/** 
 * Represents a family of objects.  
 */
public interface GeomObjectList extends GenericModelEntityList<GeomObject,com.zentaria.model.internal.GeomObject>  {
}
