package com.zentaria.nativeutil.data;

/**
 * Drawing data of a geometry: its vertices and point, edge and triangle elements.
 */
public interface RenderDrawGeom extends RenderDraw {

	int getDim();

	int getNumVertices();

	int getNumPointElements();

	int getNumEdgeElements();

	int getNumTriangles();

	int numVertexElements();

	int numEdgeElements();

	int numTriangleElements();

	/** Fills the element buffers and gives the vertex coordinates. */
	float[][] fillElements(int[][] elements);

	void fillBuffers(float[][] vertices, int[][] elements);

	float[][] renderVertices(int dim, int[] entities);

	int[][] renderElements(int dim, int[] entities);

	float[][] renderNormals(int[] entities);

	/** The tags of the entities in a ball (center, radius). */
	int[] findInBall(double[] center, double radius, int entityType, boolean allInclusive, int[] entityTags);

	int[] findInDisk(double[] center, double radius, double innerRadius, double startAngle, double endAngle, int entityType,
			boolean allInclusive, int[] entityTags);

	int[] findInBox(double[] criteria, int entityType, boolean allInclusive, int[] entityTags);

	int[] findInCylinder(double[] point, double[] axis, double[] dir1, double radius, double innerRadius, double baseRadius,
			double topRadius, double startAngle, double endAngle, int entityType, boolean allInclusive, int[] entityTags);
}
