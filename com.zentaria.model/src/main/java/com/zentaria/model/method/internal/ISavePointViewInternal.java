/*
 * Updates a save point view, given a single string.
 */
package com.zentaria.model.method.internal;

public interface ISavePointViewInternal {
	void updateSavePointView(String string);
}
