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

	/** The bounding box of the whole geometry {xmin, xmax, ymin, ymax, zmin, zmax}. */
	default float[] getBounds() {
		double[] box = boundingBox(-1, null);
		float[] bounds = new float[box.length];
		for (int i = 0; i < box.length; i++)
			bounds[i] = (float) box[i];
		return bounds;
	}

	/**
	 * Where the ray from one point through the other hits the geometry's faces: a row per hit, the
	 * ray parameter followed by the face normal. The kernel computes it; without the kernel's faces,
	 * no hits.
	 */
	default double[][] intersect(double[] from, double[] to) {
		return new double[0][];
	}

	/**
	 * Writes into out the point of the vertices (their indices) nearest to x (the kernel's work);
	 * without the kernel's vertices, x itself.
	 */
	default void closestPoint(double[] x, int[] vertices, double[] out) {
		System.arraycopy(x, 0, out, 0, Math.min(x.length, out.length));
	}

	/** Writes the cut of the geometry by the plane into the slice data (the kernel's work). */
	default void cutWithPlane(double[] origin, double[] normal, RenderPostData slice) {
	}
}
