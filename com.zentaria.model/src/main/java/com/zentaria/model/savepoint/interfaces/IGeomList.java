/*
 * Entity list of geometries that can create a geometry sequence from a tag and a level.
 */
package com.zentaria.model.savepoint.interfaces;

public interface IGeomList<T> extends IModelEntityList<T> {

    IGeomSequence create(String tag, int level);
    
}
