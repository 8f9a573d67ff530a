/*
 * One step that sets up the hide list when a save point is made.
 */
package com.zentaria.model.method.internal;

public interface ISavePointHideGeomListInternal {

	void initializeHideListForSavePoint();
	
}
