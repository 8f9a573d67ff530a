/*
 * Sets up a selection list for a save point, for the given geometry sequence.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomSequence;

public interface ISavePointSelectionListInternal {

	void initializeSelectionListForSavePoint(GeomSequence g);

}
