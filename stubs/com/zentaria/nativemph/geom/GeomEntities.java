// Stand-in part of the geometry kernel: the entities of a geometry object (its domains, boundaries,
// edges and points) and their adjacency. The kernel is not part of this build and computes no
// shapes: an object has the entities of its primitive, named by the kernel request (a polygon its
// segments and their end points, a solid one its domain), a union has the entities of its objects
// side by side (no intersections are found), an embedded object its input's, and an extruded or
// revolved object those swept from its input's (a copy of each input entity at each end and between
// layers, and an entity one dimension up swept from each: a domain per input face, a face per input
// edge, an edge per input point; a full revolution has no ends), so that selections by entity
// number and the adjacency that the calling code reads have their sizes. The points' coordinates are
// computed where plain settings give them: a rectangle's, block's or circle's from its numbers, a
// polygon's from its control points, a union's from its objects'; other points are at 0.
package com.zentaria.nativemph.geom;

import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.methods.ArrayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

public final class GeomEntities implements Serializable {

	private static final long serialVersionUID = 1L;

	/** A rectangle's (and a circle's four arcs'): one domain, four boundaries, four points. */
	private static final int[][][] SQUARE = {
			{ { -1, 2 }, { -1, 3 }, { -2, 4 }, { -3, 4 } },
			{ { -1, 2, -3, 4 } } };

	/** A block's: one domain, six faces, twelve edges, eight points. */
	private static final int[][][] CUBE = {
			{ { -1, 2 }, { -1, 3 }, { -1, 5 }, { -2, 4 }, { -2, 6 }, { -3, 4 }, { -3, 7 }, { -4, 8 }, { -5, 6 }, { -5, 7 }, { -6, 8 }, { -7, 8 } },
			{ { 1, -2, 4, -6 }, { -1, 3, -5, 9 }, { 2, -3, 7, -10 }, { -4, 5, -8, 11 }, { 6, -7, 8, -12 }, { -9, 10, -11, 12 } },
			{ { -1, -2, -3, 4, 5, 6 } } };

	/**
	 * The entities of the primitives, by the name of the request's primitive: for each dimension d from
	 * 1 up to the object's, the entities of dimension d - 1 that bound each entity of dimension d,
	 * numbered from 1 and negative where they are reversed in it.
	 */
	private static final Map<String, int[][][]> PRIMITIVES = Map.of("Rectangle", SQUARE, "Circle", SQUARE, "Block", CUBE);

	private final int sdim;

	private final int[][][] bounds;

	/** The coordinates of the points, a row per point; null where they are not known. */
	private double[][] points;

	private GeomEntities(int sdim, int[][][] bounds) {
		this.sdim = sdim;
		this.bounds = bounds;
	}

	/** These entities with their points at the coordinates (a row per point; null where not known). */
	public GeomEntities at(double[][] points) {
		GeomEntities located = new GeomEntities(sdim, bounds);
		located.points = points;
		return located;
	}

	/** The points' coordinates in the first dim coordinates, a row per coordinate (0 where not known). */
	public double[][] coordinates(int dim) {
		int n = counts().length > 0 ? counts()[0] : 0;
		double[][] coordinates = new double[Math.max(dim, 0)][n];
		for (int p = 0; points != null && p < n && p < points.length; p++)
			for (int k = 0; k < coordinates.length && k < points[p].length; k++)
				coordinates[k][p] = points[p][k];
		return coordinates;
	}

	/**
	 * The points of a primitive from its settings: a rectangle's or block's corners (its size from its
	 * position, a corner or the center; by x, then y, then z, as the entities number them), a circle's
	 * four points (left, bottom, top and right of its center), turned by the rotation (degrees, about the
	 * position); null where a setting is no plain number or the primitive has no such points.
	 */
	public static double[][] corners(String type, Function<String, String> settings) {
		try {
			double[] pos = numbers(settings.apply("pos"));
			boolean center = "center".equals(settings.apply("base"));
			double rot = Math.toRadians(Double.parseDouble(settings.apply("rot")));
			double[][] points;
			if ("Circle".equals(type)) {
				double r = Double.parseDouble(settings.apply("r"));
				double x = pos[0] + (center ? 0 : r), y = pos[1] + (center ? 0 : r);
				points = new double[][] { { x - r, y }, { x, y - r }, { x, y + r }, { x + r, y } };
			} else if ("Rectangle".equals(type) || "Block".equals(type)) {
				double[] size = numbers(settings.apply("size"));
				points = new double[1 << size.length][size.length];
				for (int p = 0; p < points.length; p++)
					for (int k = 0; k < size.length; k++)
						points[p][k] = pos[k] - (center ? size[k] / 2 : 0) + ((p >> (size.length - 1 - k)) & 1) * size[k];
			} else
				return null;
			for (double[] p : points) {
				double x = p[0] - pos[0], y = p[1] - pos[1];
				p[0] = pos[0] + x * Math.cos(rot) - y * Math.sin(rot);
				p[1] = pos[1] + x * Math.sin(rot) + y * Math.cos(rot);
			}
			return points;
		} catch (RuntimeException notPlain) {
			return null;
		}
	}

	/**
	 * The points of a polygon of the control points (a row per coordinate, the points separated by
	 * commas) and degrees: the segments' ends, each segment taking as many control points on as its
	 * degree (1 where none is given); null where a coordinate is no plain number.
	 */
	public static double[][] polygonPoints(String controlPoints, String degrees, int count) {
		try {
			String[] rows = controlPoints.split(";");
			String[] degree = degrees.isEmpty() ? new String[0] : degrees.split(",");
			double[][] points = new double[count][rows.length];
			for (int v = 0, c = 0; v < count; c += v < degree.length ? Integer.parseInt(degree[v].trim()) : 1, v++)
				for (int k = 0; k < rows.length; k++)
					points[v][k] = Double.parseDouble(rows[k].split(",")[c].trim());
			return points;
		} catch (RuntimeException notPlain) {
			return null;
		}
	}

	private static double[] numbers(String list) {
		String[] items = list.split(",");
		double[] numbers = new double[items.length];
		for (int i = 0; i < items.length; i++)
			numbers[i] = Double.parseDouble(items[i].trim());
		return numbers;
	}

	/** No entities, in space dimension sdim. */
	public static GeomEntities empty(int sdim) {
		return new GeomEntities(sdim, new int[0][][]);
	}

	/** The entities of the primitive of the type (none for a type the table does not hold). */
	public static GeomEntities primitive(String type, int sdim) {
		int[][][] bounds = PRIMITIVES.get(type);
		return new GeomEntities(sdim, bounds != null && bounds.length <= sdim ? bounds : new int[0][][]);
	}

	/**
	 * A polygon of the segments: the segments' end points (the first and the last apart where it is
	 * open), and in 2D a solid one's domain, which its segments bound.
	 */
	public static GeomEntities polygon(int segments, boolean closed, boolean solid, int sdim) {
		int[][] edges = new int[segments][];
		for (int k = 0; k < segments; k++)
			edges[k] = new int[] { -(k + 1), closed && k == segments - 1 ? 1 : k + 2 };
		int[][] domain = { java.util.stream.IntStream.rangeClosed(1, segments).toArray() };
		return new GeomEntities(sdim, solid && closed && sdim == 2 && segments > 0 ? new int[][][] { edges, domain } : new int[][][] { edges });
	}

	/**
	 * The object swept from this one through the layers (an extrusion's distances, a revolution's one):
	 * each entity copied at each level (levels 0 to layers; a closed sweep, a full revolution, has
	 * the one level 0 and no copies of the input's highest dimension), and each swept through each
	 * layer into an entity one dimension up, bounded by its copies at the layer's two levels and by
	 * the sweeps of its own boundary.
	 */
	public GeomEntities sweep(int layers, boolean closed, int sdim) {
		int top = bounds.length;
		int[] n = counts();
		int levels = closed ? 1 : layers + 1;
		// the copies of dimension d come first, then the sweeps of dimension d - 1
		int[] copies = new int[top + 2];
		for (int d = 0; d <= top; d++)
			copies[d] = closed && d == top ? 0 : levels * n[d];
		int[][][] swept = new int[top + 1][][];
		for (int d = 1; d <= top + 1; d++) {
			List<int[]> entities = new ArrayList<int[]>();
			for (int l = 0; l < (d <= top ? copies[d] / Math.max(n[d], 1) : 0); l++)
				for (int e = 0; e < n[d]; e++) {
					int[] b = bounds[d - 1][e].clone();
					for (int k = 0; k < b.length; k++)
						b[k] = Integer.signum(b[k]) * (l * n[d - 1] + Math.abs(b[k]));
					entities.add(b);
				}
			for (int l = 0; l < layers; l++)
				for (int e = 1; e <= n[d - 1]; e++) {
					List<Integer> b = new ArrayList<Integer>();
					if (d - 1 < top || !closed) {
						b.add(-(l * n[d - 1] + e));
						b.add(((l + 1) % levels) * n[d - 1] + e);
					}
					if (d >= 2)
						for (int c : bounds[d - 2][e - 1])
							b.add(Integer.signum(c) * (copies[d - 1] + l * n[d - 2] + Math.abs(c)));
					entities.add(b.stream().mapToInt(Integer::intValue).toArray());
				}
			swept[d - 1] = entities.toArray(new int[0][]);
		}
		return new GeomEntities(sdim, top == 0 && n[0] == 0 ? new int[0][][] : swept);
	}

	/** The entities of the objects side by side: each object's are numbered after the earlier objects' of their dimension. */
	public static GeomEntities union(List<GeomEntities> objects, int sdim) {
		List<List<int[]>> bounds = new ArrayList<List<int[]>>();
		int[] offset = new int[sdim + 1];
		for (GeomEntities object : objects) {
			for (int d = 1; d <= object.bounds.length; d++) {
				while (bounds.size() < d)
					bounds.add(new ArrayList<int[]>());
				for (int[] entity : object.bounds[d - 1]) {
					int[] shifted = new int[entity.length];
					for (int k = 0; k < entity.length; k++)
						shifted[k] = entity[k] + Integer.signum(entity[k]) * offset[d - 1];
					bounds.get(d - 1).add(shifted);
				}
			}
			int[] counts = object.counts();
			for (int d = 0; d < offset.length && d < counts.length; d++)
				offset[d] += counts[d];
		}
		int[][][] all = new int[bounds.size()][][];
		for (int d = 0; d < all.length; d++)
			all[d] = bounds.get(d).toArray(new int[0][]);
		List<double[]> points = new ArrayList<double[]>();
		for (GeomEntities object : objects) {
			double[][] coordinates = object.coordinates(sdim);
			for (int p = 0; p < (coordinates.length > 0 ? coordinates[0].length : object.counts()[0]); p++) {
				double[] point = new double[sdim];
				for (int k = 0; k < sdim; k++)
					point[k] = coordinates[k][p];
				points.add(point);
			}
		}
		return new GeomEntities(sdim, all).at(points.toArray(new double[0][]));
	}

	/** The number of entities of each dimension, points first, up to the space dimension. */
	public int[] counts() {
		int[] counts = new int[sdim + 1];
		for (int d = 1; d <= bounds.length; d++) {
			counts[d] = bounds[d - 1].length;
			for (int[] entity : bounds[d - 1])
				for (int b : entity)
					counts[d - 1] = Math.max(counts[d - 1], Math.abs(b));
		}
		return counts;
	}

	/** The highest dimension that has entities; -1 for none. */
	public int objectDim() {
		int[] counts = counts();
		for (int d = counts.length - 1; d >= 0; d--)
			if (counts[d] > 0)
				return d;
		return -1;
	}

	/** The entities of dimension to that entity (numbered from 1) of dimension from > to lies on, with their signs. */
	private Map<Integer, Integer> below(int from, int entity, int to) {
		Map<Integer, Integer> found = new TreeMap<Integer, Integer>();
		found.put(entity, 1);
		for (int d = from; d > to; d--) {
			Map<Integer, Integer> next = new TreeMap<Integer, Integer>();
			for (int e : found.keySet())
				for (int b : bounds[d - 1][e - 1])
					next.put(Math.abs(b), d == from && d - 1 == to ? Integer.signum(b) : 1);
			found = next;
		}
		return found;
	}

	/**
	 * The adjacency of the entities for the pairs of dimensions: row 0 the dimensions from, row 1
	 * the dimensions to. Each entity is adjacent to the entities it lies on and to those that lie on
	 * it; the domain 0 (the outside) has no row entries.
	 */
	public GeomAdj adjacency(int[][] dims) {
		int[] counts = counts();
		int[][][][] adj = new int[counts.length][counts.length][][];
		byte[][][][] orient = new byte[counts.length][counts.length][][];
		for (int k = 0; k < dims[0].length; k++) {
			int from = dims[0][k];
			int to = dims[1][k];
			if (from >= counts.length || to >= counts.length)
				continue;
			List<Map<Integer, Integer>> rows = new ArrayList<Map<Integer, Integer>>();
			for (int e = 0; e <= counts[from]; e++)
				rows.add(new TreeMap<Integer, Integer>());
			for (int e = 1; e <= counts[Math.max(from, to)]; e++) {
				if (from > to)
					rows.get(e).putAll(below(from, e, to));
				else if (from < to)
					for (Map.Entry<Integer, Integer> b : below(to, e, from).entrySet())
						rows.get(b.getKey()).put(e, b.getValue());
			}
			adj[from][to] = new int[rows.size()][];
			orient[from][to] = new byte[rows.size()][];
			for (int r = 0; r < rows.size(); r++) {
				adj[from][to][r] = rows.get(r).keySet().stream().mapToInt(Integer::intValue).toArray();
				orient[from][to][r] = new byte[adj[from][to][r].length];
				int i = 0;
				for (int sign : rows.get(r).values())
					orient[from][to][r][i++] = (byte) sign;
			}
		}
		return new GeomAdj(counts, 0, adj, orient);
	}

	/** For each boundary (entity of dimension sdim - 1), the domain on its up side (row 0) and on its down side (row 1); 0 is the outside. */
	public int[][] upDown() {
		int[][] upDown = new int[2][sdim > 0 ? counts()[sdim - 1] : 0];
		if (bounds.length == sdim && sdim > 0)
			for (int domain = 1; domain <= bounds[sdim - 1].length; domain++)
				for (int b : bounds[sdim - 1][domain - 1])
					upDown[b > 0 ? 0 : 1][Math.abs(b) - 1] = domain;
		return upDown;
	}

	/**
	 * The measure of the entity of dimension dim (numbered from 1) from its points, as a straight edge or a flat face
	 * between them: an edge's length, a face's area (half the length of the sum of its edges' cross products, each
	 * edge as the face runs along it), a domain's volume (the sum of the pyramids from its points' center to its
	 * faces); a point's, and any where the points are not known, 0.
	 */
	public double measure(int dim, int entity) {
		if (points == null || dim < 1 || dim > bounds.length)
			return 0;
		if (dim < 3)
			return dim == 1 ? ArrayUtil.norm(ArrayUtil.subtract(point(bounds[0][entity - 1][1]), point(bounds[0][entity - 1][0])))
					: ArrayUtil.norm(normal(entity)) / 2;
		double[] center = new double[3];
		java.util.Set<Integer> corners = below(3, entity, 0).keySet();
		for (int p : corners)
			center = ArrayUtil.add(center, ArrayUtil.scale(point(p), 1.0 / corners.size()));
		double volume = 0;
		for (int face : bounds[2][entity - 1])
			volume += Math.abs(ArrayUtil.dot(normal(Math.abs(face)), ArrayUtil.subtract(point(below(2, Math.abs(face), 0).keySet().iterator().next()), center))) / 6;
		return volume;
	}

	/** The measure of the boundary of the entity of dimension dim (numbered from 1): the sum of its bounding entities' measures. */
	public double measureBoundary(int dim, int entity) {
		return dim < 1 || dim > bounds.length ? 0 : Arrays.stream(bounds[dim - 1][entity - 1]).mapToDouble(b -> measure(dim - 1, Math.abs(b))).sum();
	}

	/** The sum of the cross products of the face's (numbered from 1) edges' start and end points, each edge as the face runs along it. */
	private double[] normal(int face) {
		double[] normal = new double[3];
		for (int edge : bounds[1][face - 1]) {
			int[] ends = bounds[0][Math.abs(edge) - 1];
			// an edge's start is its negative bound
			int start = ends[0] < 0 ? -ends[0] : -ends[1], end = ends[0] < 0 ? ends[1] : ends[0];
			normal = ArrayUtil.add(normal, edge > 0 ? ArrayUtil.cross(point(start), point(end)) : ArrayUtil.cross(point(end), point(start)));
		}
		return normal;
	}

	/** The coordinates of the point (numbered from 1, either sign) in three dimensions. */
	private double[] point(int p) {
		return Arrays.copyOf(points[Math.abs(p) - 1], 3);
	}

	/** For each edge, its start point (row 0) and end point (row 1). */
	public int[][] edgeStartEnd() {
		int[][] startEnd = new int[2][counts().length > 1 ? counts()[1] : 0];
		if (bounds.length > 0)
			for (int e = 0; e < bounds[0].length; e++)
				for (int b : bounds[0][e])
					startEnd[b < 0 ? 0 : 1][e] = Math.abs(b);
		return startEnd;
	}
}
