/*
 * Save point geometry: sequence, tag in the save point model, and association map setup and
 * update.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomSequence;

public interface ISavePointGeomInternal {

	void setGeom(GeomSequence geom_);

	void setGeomTagInSavePointModel(String string);

	void initAssocMap();

	/**
	 * Takes a two-dimensional map, a geometry int array and an int value.
	 */
	void updateAssocMap(int[][] map, int[] geom, int val);

}
