package com.zentaria.model;

/** Hide parts of a mesh in a plot. */
public interface HideMesh extends HideGeom {
	/** Get a reference to the mesh. */
	String mesh();
	/** Set a reference to the mesh. */
	HideMesh mesh(String tag);
}
