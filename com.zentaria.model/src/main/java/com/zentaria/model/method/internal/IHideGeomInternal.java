/*
 * Adds one accessor that returns the internal local selection for this object, on top of
 * IAddToSPGInternal.
 */
package com.zentaria.model.method.internal;

public interface IHideGeomInternal extends IAddToSPGInternal {
	ILocalSelectionInternal selectionObject();
}
