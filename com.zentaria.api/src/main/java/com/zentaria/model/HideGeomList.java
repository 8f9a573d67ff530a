package com.zentaria.model;

/** A hide feature list. */
public interface HideGeomList extends IListMove, ModelEntityList<HideGeom>, SelectionContainer {
	/** Create a new geom hide. */
	HideGeom create(String tag);
}
