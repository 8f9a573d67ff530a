/*
 * Typed list of SavePointData entries that adds no members.
 */
package com.zentaria.model;

public interface SavePointDataList
		extends GenericModelEntityList<SavePointData, com.zentaria.model.internal.SavePointData> {

}
