/*
 * Typed list of SavePointData entries that adds no members of its own.
 */
package com.zentaria.model;

public interface SavePointDataList extends GenericModelEntityList<SavePointData>
{
}
