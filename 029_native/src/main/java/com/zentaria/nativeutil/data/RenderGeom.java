package com.zentaria.nativeutil.data;

/**
 * A geometry prepared for drawing and for measuring and picking.
 */
public interface RenderGeom extends RenderDraw {

	boolean isLightweight();

	void setSpaceDim(int spaceDim);

	int getVersion();

	double[] boundingBox(int dim, int[] entities);

	/** The entities of a dimension within a distance of a point. */
	int[] entitiesNear(double[] x, double distance, int dim, boolean closed, int[] tags);

	int[] entitiesAt(double[] x, int dim, boolean closed, int[] tags);
}
