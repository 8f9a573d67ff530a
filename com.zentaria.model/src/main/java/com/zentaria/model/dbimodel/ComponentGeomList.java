/*
 * Geometry sequence list for one component, adding no members to GeomList.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of geometry sequences for a component.")
public interface ComponentGeomList<T extends GeomSequence> extends GeomList<T> {

}
