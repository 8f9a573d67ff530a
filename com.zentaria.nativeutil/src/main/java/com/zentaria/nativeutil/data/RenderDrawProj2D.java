package com.zentaria.nativeutil.data;

/**
 * Drawing data projected to 2D.
 */
public interface RenderDrawProj2D extends RenderDraw {

	/** The bounds of the drawing: minimum and maximum of each coordinate. */
	float[] getBounds();
}
