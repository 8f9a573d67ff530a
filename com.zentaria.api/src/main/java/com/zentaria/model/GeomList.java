package com.zentaria.model;

/** A list of geometries. */
public interface GeomList extends IListMove, ModelEntityList<GeomSequence> {
	/** Create a new geometry. */
	GeomSequence create(String tag, int sdim);
	/** Create a new geometry. */
	GeomSequence create(String tag, String type, String geom);
	/** Create a new geometry. */
	GeomSequence create(String tag, String type, int sdim);
	/** Link geometries. */
	@Deprecated
	void link(String[] tags, String filename, String[] sequences);
	/** Load geometries. */
	void load(String[] tags, String filename, String[] sequences);
	/** Run all geometries. */
	void run();

	/** Written by the history's Java export, as the model records the call. */
	GeomSequence createParticleGeometry(String tag, boolean flag);
}
