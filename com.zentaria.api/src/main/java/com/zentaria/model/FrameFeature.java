package com.zentaria.model;

/** A frame feature. */
public interface FrameFeature extends SelectionEntity {
	/** Get the coordinate names. */
	String[] coorddof();
	/** Set all coordinate names. */
	FrameFeature coorddof(String[] coords);
	/** Set a coordinate name. */
	FrameFeature coorddof(int index, String coord);

	/** Get the coordinate expressions. */
	String[] coordexpr();
	/** Set all coordinate expressions. */
	FrameFeature coordexpr(String[] exprs);
	/** Set a coordinate expression. */
	FrameFeature coordexpr(int index, String expr);

	/** Get the reference frame tag. */
	String refframe();
	/** Set the reference frame tag. */
	FrameFeature refframe(String frame);

	/** Get the shape order. */
	int sorder();
	/** Set the shape order. */
	FrameFeature sorder(int order);

	/** Get the type of this frame feature. */
	String type();
	/** Set the type of this frame feature. */
	FrameFeature type(String type);
}
