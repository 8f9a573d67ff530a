package com.zentaria.model;

import com.zentaria.model.physics.EquationViewParent;

/** A coordinate frame. */
public interface Frame extends ModelEntity, EquationViewParent {
	/** Get the coordinate names. */
	String[] coord();
	/** Set the coordinate names. */
	Frame coord(String[] coords);
	/** Set the name of one of the coordinates. */
	Frame coord(int index, String coord);

	/** Get the geometry of this frame. */
	String geom();
	/** Set the geometry of this frame. */
	Frame geom(String tag);
	/** Get the geometry frame. Note that this might be identical to this frame. */
	Frame geometryFrame();

	/** Get the identifier of this frame. */
	String identifier();

	/** Get the coordinates for the in-plane directions. */
	String[] inPlaneCoord();

	/** True for the geometry frame. */
	boolean isGeometryFrame();
	/** True for the material frame. */
	boolean isMaterialFrame();
	/** True for the mesh frame. */
	boolean isMeshFrame();
	/** True for the spatial frame. */
	boolean isSpatialFrame();
	/** @deprecated Use isMaterialFrame() instead. */
	@Deprecated
	boolean ismaterialframe();
	/** @deprecated Use isMeshFrame() instead. */
	@Deprecated
	boolean ismeshframe();
	/** @deprecated Use isSpatialFrame() instead. */
	@Deprecated
	boolean isspatialframe();

	/** Get the material frame. */
	Frame materialFrame();
	/** @deprecated Use materialFrame() instead. */
	@Deprecated
	Frame materialframe();
	/** Get the mesh frame. */
	Frame meshFrame();
	/** @deprecated Use meshFrame() instead. */
	@Deprecated
	Frame meshframe();

	/** Get the shape order. */
	int sorder();
	/** Set the shape order. */
	@Deprecated
	Frame sorder(int order);

	/** Get the spatial frame. */
	Frame spatialFrame();
	/** @deprecated Use spatialFrame() instead. */
	@Deprecated
	Frame spatialframe();

	/** Get the list of frame features. */
	FrameFeatureList sshape();
	/** Get a frame feature by tag. */
	FrameFeature sshape(String tag);

	/** Get the suffix for variable names. */
	String varNameSuffix();
}
