/*
 * Typed list of SavePointGeom entries that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointGeomList extends GenericModelEntityList<SavePointGeom>
{
}
