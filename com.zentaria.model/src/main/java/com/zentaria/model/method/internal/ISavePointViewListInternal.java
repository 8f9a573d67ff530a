package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomSequence;

/**
 * Sets up a view list for a save point, for the given geometry sequence.
 */
public interface ISavePointViewListInternal {

	void initializeViewListForSavePoint(GeomSequence g);

}
