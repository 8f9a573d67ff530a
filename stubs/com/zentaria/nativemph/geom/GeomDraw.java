// Stand-in for the geometry kernel's drawing of a 3D geometry object and of its projection on a work plane.
// The kernel is not part of this build and draws no shapes: a drawing holds its object's points and entities, a
// projection their coordinates in the plane (those in the plane for a coincident one) and no entities; the bounds
// of either are its points' least and greatest coordinates. Its entities' measures are those of straight edges and
// flat faces between their points (GeomEntities.measure); an entity type lies in a region (a ball, disk, box or
// cylinder, as the program tests a vertex in it) when its points do: the vertices the tags name, the other
// entities all the points (partly: any of them).
package com.zentaria.nativemph.geom;

import com.zentaria.model.savepoint.interfaces.IGeomContainer;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.nativejni.FlNativeObject;
import com.zentaria.nativeutil.BlockDeserializer;
import com.zentaria.nativeutil.BlockSerializer;
import com.zentaria.nativeutil.NativeBlockSerialization;
import com.zentaria.nativeutil.data.RenderDraw3D;
import com.zentaria.nativeutil.data.RenderDrawProj2D;
import com.zentaria.util.classes.CsBitSet;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntToDoubleFunction;
import java.util.stream.IntStream;

public class GeomDraw implements RenderDraw3D, RenderDrawProj2D {
	/** The points' coordinates, a row a coordinate. */
	private double[][] points;

	/** The object's entities, on the points; null for a projection. */
	private GeomEntities entities;

	/** A drawing of no points, as a saved drawing is read before its blocks restore its points. */
	public GeomDraw() {
		this(new double[0][]);
	}

	public GeomDraw(double[][] points) {
		this.points = points;
	}

	/** The drawing of an object: its points and its entities. */
	GeomDraw(double[][] points, GeomEntities entities) {
		this(points);
		this.entities = entities;
	}

	/**
	 * The points in the plane (its origin and the directions of its two coordinates as columns): their coordinates
	 * along the directions; coincident, only the points that lie in the plane.
	 */
	GeomDraw project(double[][] plane, boolean coincident) {
		double[] normal = { plane[1][1] * plane[2][2] - plane[2][1] * plane[1][2], plane[2][1] * plane[0][2] - plane[0][1] * plane[2][2],
				plane[0][1] * plane[1][2] - plane[1][1] * plane[0][2] };
		List<double[]> projected = new ArrayList<double[]>();
		for (int p = 0; points.length == 3 && p < points[0].length; p++) {
			double[] at = new double[3];
			for (int k = 0; k < 3; k++)
				for (int c = 0; c < 3; c++)
					at[c] += (points[k][p] - plane[k][0]) * (c == 0 ? normal[k] : plane[k][c]);
			if (!coincident || Math.abs(at[0]) <= 1e-10 * (1 + Math.abs(at[1]) + Math.abs(at[2])))
				projected.add(new double[] { at[1], at[2] });
		}
		double[][] coordinates = new double[2][projected.size()];
		for (int p = 0; p < projected.size(); p++)
			for (int k = 0; k < 2; k++)
				coordinates[k][p] = projected.get(p)[k];
		return new GeomDraw(coordinates);
	}

	/** The least and greatest of each coordinate (infinite ones, least first, where there are no points). */
	@Override
	public float[] getBounds() {
		float[] bounds = new float[2 * points.length];
		for (int k = 0; k < points.length; k++) {
			bounds[2 * k] = Float.POSITIVE_INFINITY;
			bounds[2 * k + 1] = Float.NEGATIVE_INFINITY;
			for (double x : points[k]) {
				bounds[2 * k] = Math.min(bounds[2 * k], (float) x);
				bounds[2 * k + 1] = Math.max(bounds[2 * k + 1], (float) x);
			}
		}
		return bounds;
	}

	/** The bounds of all its points (it knows no entity's own). */
	@Override
	public double[] getBoundingBox(int dim, int[] entities) {
		float[] bounds = getBounds();
		double[] box = new double[bounds.length];
		for (int k = 0; k < box.length; k++)
			box[k] = bounds[k];
		return box;
	}

	@Override
	public FlNativeObject d() {
		return new FlNativeObject() {
		};
	}

	/** Hands out the points, which {@link #createBlockDeserialization()} gives a drawing again. */
	@Override
	public BlockSerializer createBlockSerialization() {
		return NativeBlockSerialization.serializer(new Object[] { points, entities });
	}

	@Override
	public BlockDeserializer createBlockDeserialization() {
		return NativeBlockSerialization.deserializer(state -> {
			points = (double[][]) state[0];
			// the entities, in drawings saved since they are kept
			entities = state.length > 1 ? (GeomEntities) state[1] : null;
		});
	}

	@Override
	public void setLabel(String label) {
	}

	@Override
	public boolean isOutdated() {
		return false;
	}

	@Override
	public void setSnapCoord(double[][] coordinates) {
	}

	@Override
	public boolean isInBall(double[] center, double radius, int entityType, boolean allInclusive, int[] entityTags) {
		return isIn(points -> GeomSequenceUtil.findVerticesInBall(points, center.length, radius, center), entityType, allInclusive, entityTags);
	}

	@Override
	public boolean isInDisk(double[] center, double radius, double innerRadius, double startAngle, double endAngle, int entityType,
			boolean allInclusive, int[] entityTags) {
		return isIn(points -> GeomSequenceUtil.findVerticesInDisk(points, center, radius, innerRadius, startAngle, endAngle), entityType, allInclusive,
				entityTags);
	}

	@Override
	public boolean isInBox(double[] criteria, int entityType, boolean allInclusive, int[] entityTags) {
		return isIn(points -> GeomSequenceUtil.findVerticesInBox(points, criteria.length / 2, criteria), entityType, allInclusive, entityTags);
	}

	@Override
	public boolean isInCylinder(double[] point, double[] axis, double[] dir1, double radius, double innerRadius, double baseRadius,
			double topRadius, double startAngle, double endAngle, int entityType, boolean allInclusive, int[] entityTags) {
		return isIn(points -> GeomSequenceUtil.findVerticesInCylinder(points, point, axis, dir1, radius, innerRadius, baseRadius, topRadius, startAngle,
				endAngle), entityType, allInclusive, entityTags);
	}

	/**
	 * Whether the entities of the type lie in the region whose points (numbered from 1) the test finds among the drawing's
	 * points: the vertices that the tags (from 0) name, the other entities all the points; all of them, with allInclusive
	 * any (an entity partly in it).
	 */
	private boolean isIn(Function<IGeomContainer, CsBitSet> test, int entityType, boolean allInclusive, int[] entityTags) {
		int count = points.length == 0 ? 0 : points[0].length;
		// the points as the container whose vertices the program's tests read (their number and coordinates)
		CsBitSet found = count == 0 ? null
				: test.apply((IGeomContainer) Proxy.newProxyInstance(IGeomContainer.class.getClassLoader(), new Class<?>[] { IGeomContainer.class },
						(proxy, method, args) -> "getNVertices".equals(method.getName()) ? (Object) count : points));
		IntStream tags = entityType == 0 ? Arrays.stream(entityTags) : IntStream.range(0, count);
		return allInclusive ? tags.anyMatch(t -> found.get(t + 1)) : tags.allMatch(t -> found.get(t + 1));
	}

	@Override
	public double measure(int dim, int[] entities) {
		return sum(entities, e -> this.entities.measure(dim, e));
	}

	@Override
	public double measureBoundary(int dim, int[] entities) {
		return sum(entities, e -> this.entities.measureBoundary(dim, e));
	}

	@Override
	public double computeMeasure(int dim, int[] entities) {
		return measure(dim, entities);
	}

	@Override
	public double computeBoundaryMeasure(int dim, int[] entities) {
		return measureBoundary(dim, entities);
	}

	/** The sum of the measures of the entities (numbered from 1); 0 for a projection, which has none. */
	private double sum(int[] entities, IntToDoubleFunction measure) {
		return this.entities == null ? 0 : Arrays.stream(entities).mapToDouble(measure).sum();
	}
}
