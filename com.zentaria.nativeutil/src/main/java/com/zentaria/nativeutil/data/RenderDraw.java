package com.zentaria.nativeutil.data;

import com.zentaria.nativeutil.FlSerializable;

/**
 * Drawing data that the renderer shows: geometry, mesh or plot data held by the native layer.
 * The geometric queries run on the native data; entity tags select the entities looked at.
 */
public interface RenderDraw extends FlSerializable {

	void setLabel(String label);

	boolean isOutdated();

	void setSnapCoord(double[][] coordinates);

	/** Whether the entities lie in a ball (center, radius). */
	boolean isInBall(double[] center, double radius, int entityType, boolean allInclusive, int[] entityTags);

	boolean isInDisk(double[] center, double radius, double innerRadius, double startAngle, double endAngle, int entityType,
			boolean allInclusive, int[] entityTags);

	boolean isInBox(double[] criteria, int entityType, boolean allInclusive, int[] entityTags);

	boolean isInCylinder(double[] point, double[] axis, double[] dir1, double radius, double innerRadius, double baseRadius,
			double topRadius, double startAngle, double endAngle, int entityType, boolean allInclusive, int[] entityTags);

	/** The measure (length, area, volume) of the entities of a dimension. */
	double measure(int dim, int[] entities);

	double measureBoundary(int dim, int[] entities);

	double computeMeasure(int dim, int[] entities);

	double computeBoundaryMeasure(int dim, int[] entities);

	double[] getBoundingBox(int dim, int[] entities);
}
