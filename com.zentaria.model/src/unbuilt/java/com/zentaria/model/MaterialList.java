/*
 * Declares the movable materials list with selection filter caching, where materials are created
 * from a tag alone.
 */
package com.zentaria.model;

/** 
 * Represents the materials collection.  
 */
public interface MaterialList extends IListMove, ISelectionFilterCache, ModelEntityList<Material,com.zentaria.model.internal.Material>  {
    public Material create(String tag);
}
