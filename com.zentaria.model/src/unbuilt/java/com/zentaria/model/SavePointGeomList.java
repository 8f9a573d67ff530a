/*
 * Typed list of SavePointGeom entries that adds no members.
 */
package com.zentaria.model;

public interface SavePointGeomList
		extends GenericModelEntityList<SavePointGeom, com.zentaria.model.internal.SavePointGeom> {

}
