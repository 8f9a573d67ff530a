/*
 * Refreshes save point data, with the option to limit to physics, and sets up association maps.
 */
package com.zentaria.model.method.internal;

public interface ISavePointDataInternal {
	void updateSavePointData(boolean includePhysicsOnly);

	void initAssocMaps();

}
