// Stand-in for the native post data (evaluated results on a mesh).
// The kernel is not part of this build: this lets the calling code run and computes nothing. What an
// evaluation gives it is kept as plain data: a row per value (solution by solution, each its
// expressions) over the points, a column per point (a global evaluation's data, of no coordinates,
// its one point), the points' coordinates (a row per coordinate) and its elements (each its points'
// numbers). What callers set, copy, select, sample or join (values, coordinates, a grid and its
// elements) is handed through as given, mirrored, revolved and extruded with its coordinates mapped
// (the elements of a sweep are not built); its integrals over its own elements, or another's, are
// computed from its values and coordinates.
package com.zentaria.nativemph.post;

import com.zentaria.nativeutil.NativeResource;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.util.methods.ArrayUtil;

public class PostData implements NativeResource {
	private int blockCount;
	private int[] cellOffsets;
	private int columnCount;
	private int coordCount;
	private double[][] coordinates;
	private int[] counts;
	private double[][] data;
	private int dataCount;
	private int dataLength;
	private double[] dataValues;
	private int dim;
	private int dimension;
	private int domainIndex;
	private int elementCount;
	private double[] elementValues;
	private int[][] elements;
	private int exprCount;
	private int expressionCount;
	private int groupCount;
	private int[] groupIndices;
	private long identifyingTag;
	private int[] indices;
	private int[][] intValues;
	private double lastTime;
	private double length;
	private int nExpressions;
	private int nPoints;
	private int nodesPerElement;
	private int numData;
	private int numDataRows;
	private int numElements;
	private int numExpressions;
	private int numPoints;
	private int numValues;
	private int numVertices;
	private int[] particleIndices;
	private double[] particleTimes;
	private PostData[] parts;
	private int pointCount;
	private int[][] pointIndices;
	private int rowCount;
	private int sDim;
	private int size;
	private int solutionCount;
	private int spaceDim;
	private int[] startIndices;
	private int[] staticIndices;
	private int stepCount;
	private double time;
	private double[] times;
	private int[][] trajectoryIndices;
	private int[] typeIndices;
	private int[] unsmoothedIndices;
	private double[] valueArray;
	private double[][] values;
	private double[][] velocities;

	/** Empty data of the space dimension, to be evaluated on the elements of dimension dim. */
	public PostData(int sdim, int dim) {
		this.sDim = sdim;
		this.dim = dim;
	}

	/** A copy of the other's rows, coordinates and elements. */
	public PostData(PostData postData) {
		this.sDim = postData.sDim;
		this.dim = postData.dim;
		this.data = copy(postData.data);
		this.coordinates = copy(postData.coordinates);
		this.elements = postData.elements == null ? null : postData.getElements(0, postData.getElementCount());
	}

	private static double[][] copy(double[][] rows) {
		if (rows == null)
			return null;
		double[][] c = new double[rows.length][];
		for (int r = 0; r < rows.length; r++)
			c[r] = rows[r].clone();
		return c;
	}

	public void a(int[] ints, double d) {
	}

	public void a(RenderPostData renderPostData) {
	}

	public void a(int[][] intss) {
	}

	public void a(boolean b, boolean b2) {
	}

	public void a(PostData postData, boolean b) {
	}

	/** A revolution: its nodes and values become the section's in i layers turned about the axis (as the layers' below, each the same section). */
	public void a(PostData postData, int i, double d, double d2, double[] doubles, double[] doubles2, double[][] doubless) {
		PostData[] layers = new PostData[i];
		java.util.Arrays.fill(layers, postData);
		a(layers, d, d2, doubles, doubles2, doubless);
	}

	/**
	 * A revolution of its layers (cross sections, a dimension less): its nodes and values become the
	 * layers' one after the other, layer n turned about the axis by the angle d + d2 n / (the layers
	 * less one; around a full turn, the layers) degrees, as the revolution's cross sections map their
	 * coordinates: a node x at r = o.(x - w) from the axis (o = doubles, the direction in the section
	 * away from it, w = doubles2, a point on it) goes to R (x - r o + cos(a) r o) + sin(a) r R_last (R
	 * = doubless, the rotation). The elements between the layers are not built (the stand-in's meshes
	 * have none to sweep).
	 */
	public void a(PostData[] postDatas, double d, double d2, double[] doubles, double[] doubles2, double[][] doubless) {
		PostData[] turned = new PostData[postDatas.length];
		for (int n = 0; n < turned.length; n++) {
			double angle = Math.PI * (d + (n == 0 ? 0 : d2 * n / (d2 >= 360 ? turned.length : turned.length - 1))) / 180;
			turned[n] = new PostData(postDatas[n]);
			double[][] x = turned[n].getCoordinates(), global = new double[doubless.length][x.length > 0 ? x[0].length : 0];
			for (int p = 0; p < global[0].length; p++) {
				double r = 0;
				for (int k = 0; k < x.length; k++)
					r += doubles[k] * (x[k][p] - doubles2[k]);
				for (int c = 0; c < global.length; c++) {
					global[c][p] = Math.sin(angle) * r * doubless[c][x.length];
					for (int k = 0; k < x.length; k++)
						global[c][p] += (x[k][p] - r * doubles[k] + Math.cos(angle) * r * doubles[k]) * doubless[c][k];
				}
			}
			turned[n].coordinates = global;
			turned[n].elements = null;
		}
		concatenate(turned);
		elements = new int[dim + 1][0];
	}

	public static void a(PostData[] postDatas) {
	}

	public void a(PostData postData, PostData postData2, double d, double d2, double[] doubles, double[] doubles2, double[][] doubless) {
	}

	public void a(double[] doubles, double[] doubles2, double d, double d2, double[][] doubless) {
	}

	public void addData(PostData postData, int[] ints, int[] ints2) {
	}

	/** The rows (a row per value over the nodes) are added after its values. */
	public void addExprData(double[][] doubless) {
		this.data = getNumData() > 0 ? ArrayUtil.concat(data, doubless) : doubless;
	}

	public void addPoint(double[] doubles, double[] doubles2, int i) {
	}

	/** The other's values (at the same nodes) are added after its values. */
	public void appendData(PostData postData) {
		addExprData(postData.getData(0, postData.getNodeCount()));
	}

	public void applyLogicFilter(int i) {
	}

	public void b() {
	}

	public void b(double[] doubles) {
	}

	public void b(PostData[] postDatas) {
	}

	public void b(PostData postData, int[] ints) {
	}

	public void b(PostData postData) {
	}

	public void buildConnectivity(int[] ints) {
	}

	public void buildConnectivity() {
	}

	public void buildLines(PostData postData, int i, int i2) {
	}

	public void buildTubes() {
	}

	public void c(double d) {
	}

	public void cleanUp(boolean b, boolean b2) {
	}

	public void clearExpression(int i) {
	}

	public void compact(boolean b, boolean b2) {
	}

	public void computeBins(PostData postData, int i, double[] doubles) {
	}

	/** The integrals of its values of the given indices over the other's elements, its nodes being the other's (copyPoints; getDataValues). */
	public double[] computeCellValues(PostData postData, int[] ints, int i) {
		PostData cells = new PostData(postData);
		cells.setData(getData());
		return cells.getDataValues(ints, true);
	}

	public void computeRanges() {
	}

	/**
	 * Its nodes, elements and values become the parts' one part after the other: their nodes, their
	 * elements numbered on over the nodes before them, each value the parts' values at their nodes.
	 */
	public void concatenate(PostData[] postDatas) {
		int values = 0, dims = 0, corners = -1, nodes = 0;
		for (PostData part : postDatas) {
			values = Math.max(values, part.getRowCount());
			dims = Math.max(dims, part.getCoordinates().length);
			corners = corners < 0 && part.elements != null ? part.elements.length : corners;
		}
		double[][] c = new double[dims][0], d = new double[values][0];
		int[][] e = corners < 0 ? null : new int[corners][0];
		for (PostData part : postDatas) {
			int n = part.getNodeCount(), offset = nodes;
			for (int k = 0; k < dims; k++)
				c[k] = ArrayUtil.concatDoubles(new double[][] { c[k], k < part.getCoordinates().length ? part.coordinates[k] : new double[n] });
			for (int r = 0; r < values; r++)
				d[r] = ArrayUtil.concatDoubles(new double[][] { d[r], r < part.getRowCount() ? part.data[r] : new double[n] });
			for (int k = 0; e != null && part.elements != null && k < corners; k++)
				e[k] = ArrayUtil.concatInts(new int[][] { e[k], java.util.Arrays.stream(part.elements[k]).map(p -> p + offset).toArray() });
			nodes += n;
		}
		coordinates = c;
		data = values > 0 ? d : null;
		elements = e;
	}

	public void convertFrom(PostData postData, boolean b) {
	}

	public void convertToPoints(boolean b, boolean b2) {
	}

	public void copyCoordinates(PostData postData, int[] ints) {
	}

	/** The other's nodes' coordinates become this data's. */
	public void copyCoordinates(PostData postData) {
		this.coordinates = copy(postData.coordinates);
	}

	/** Its nodes' coordinates become the other's values of the given indices (where it has none, a grid's nodes only, its coordinates of them). */
	public void copyCoords(PostData postData, int[] ints) {
		double[][] values = postData.getNumData() > 0 ? postData.getData(0, postData.getNodeCount()) : postData.getCoordinates();
		coordinates = new double[ints.length][];
		for (int k = 0; k < ints.length; k++)
			coordinates[k] = values[ints[k]].clone();
	}

	public void copyData(PostData postData, int[] ints, int[] ints2) {
	}

	public void copyData(PostData postData, int[] ints) {
	}

	/** The other's values at its nodes become this data's. */
	public void copyData(PostData postData) {
		this.data = postData.getData(0, postData.getNodeCount());
	}

	public void copyBlocks(PostData postData, int[] ints, int[] ints2) {
	}

	/**
	 * Its nodes, elements and values become the first's (the source evaluated with the mirror's side
	 * variable 1, true on the side its data lie on) and after them the second's (the side variable 0)
	 * with its nodes' images in the plane, in 2D the line, through the point doubles2 with the normal
	 * doubles (reflect); vector values are handed on as they are, not reflected.
	 */
	public void mirrorSidesFrom(PostData postData, PostData postData2, double[] doubles, double[] doubles2, int[] ints, int[] ints2) {
		PostData reflected = new PostData(postData2);
		reflected.reflect(doubles, doubles2, false);
		concatenate(new PostData[] { postData, reflected });
	}

	public void reflectVectors(double[] doubles, int i, int[] ints, int[] ints2) {
	}

	/** The integrals of the values of the given indices over its elements (getDataValues, which a parametric data set calls for the same). */
	public double[] getValues(int[] ints, boolean b) {
		return getDataValues(ints, b);
	}

	/** Its values become the other's values of the given indices (at the same nodes: a mirror's values at the reflected points). */
	public void copyDataComponents(PostData postData, int[] ints) {
		selectData(postData, ints);
	}

	/** The other's data (its values at the same nodes) become this data's. */
	public void copyDataFrom(PostData postData) {
		this.data = copy(postData.data);
	}

	public void copyDataRows(PostData postData, int[] ints, int[] ints2) {
	}

	/** This data becomes the other's values of the given indices. */
	public void copyExpressions(PostData postData, int[] ints) {
		selectData(postData, ints);
	}

	/** The other's values of the indices ints become this data's values of the indices ints2 (as many values as its expression count, at the other's nodes). */
	public void copyExpressions(PostData postData, int[] ints, int[] ints2) {
		double[][] values = postData.getData(0, postData.getNodeCount());
		double[][] own = new double[Math.max(expressionCount, getNumData())][];
		for (int k = 0; k < own.length; k++)
			own[k] = k < getNumData() && getNodeCount() == postData.getNodeCount() ? getData(0, getNodeCount())[k] : new double[postData.getNodeCount()];
		for (int k = 0; k < ints.length; k++)
			own[ints2[k]] = values[ints[k]];
		this.data = own;
	}

	public void copyMesh(PostData postData) {
	}

	public void copyPoints(PostData postData, int i, int i2) {
	}

	/** Its nodes become the other's (the points its values are evaluated at to be integrated over the other's elements, computeCellValues). */
	public void copyPoints(PostData postData, int i) {
		this.coordinates = copy(postData.coordinates);
	}

	/** Copies the rows into the matrix's rows, from its column i on. */
	public void copyRowsTo(double[][] doubless, int i) {
		for (int r = 0; r < getRowCount(); r++)
			System.arraycopy(data[r], 0, doubless[r], i, data[r].length);
	}

	public void copyStructure(PostData postData, boolean b) {
	}

	/**
	 * Copies the data into the matrix's row i2, from its column i on: its rows one after the other,
	 * each its value at each node (a table's row of an outer solution: per inner solution a column
	 * per point).
	 */
	public void copyTo(double[][] doubless, int i, int i2) {
		for (int r = 0, c = i; r < getRowCount(); c += data[r].length, r++)
			System.arraycopy(data[r], 0, doubless[i2], c, data[r].length);
	}

	public void copyValues(PostData postData, int i, int i2, int i3) {
	}

	public void copyValues(PostData postData) {
	}

	/**
	 * Makes its nodes a grid from start to end: along each coordinate the values given for it (where
	 * some are), else the number of points asked for it spread evenly (one at the start), a node per
	 * combination, the first coordinate varying fastest; and where the element dimension i is the
	 * number of coordinates its elements: a curve's segments, two triangles a cell of a surface's.
	 */
	public void createGrid(double[] start, double[] end, int i, int[] number, double[][] given) {
		double[][] axes = new double[start.length][];
		int n = 1;
		for (int k = 0; k < axes.length; k++) {
			axes[k] = given != null && given[k] != null && given[k].length > 0 ? given[k] : new double[Math.max(number[k], 0)];
			if (given == null || axes[k] != given[k])
				for (int p = 0; p < axes[k].length; p++)
					axes[k][p] = axes[k].length == 1 ? start[k] : start[k] + (end[k] - start[k]) * p / (axes[k].length - 1);
			n *= axes[k].length;
		}
		coordinates = new double[axes.length][n];
		for (int p = 0; p < n; p++)
			for (int k = 0, rest = p; k < axes.length; rest /= axes[k].length, k++)
				coordinates[k][p] = axes[k][rest % axes[k].length];
		if (i == 1 && axes.length == 1) {
			elements = new int[2][Math.max(n - 1, 0)];
			for (int e = 0; e < n - 1; e++) {
				elements[0][e] = e;
				elements[1][e] = e + 1;
			}
		} else if (i == 2 && axes.length == 2) {
			int cells = Math.max(axes[0].length - 1, 0) * Math.max(axes[1].length - 1, 0);
			elements = new int[3][2 * cells];
			for (int c = 0; c < cells; c++) {
				// the cell's corner of the least coordinates, the next along the first and along the second
				int a = c % (axes[0].length - 1) + c / (axes[0].length - 1) * axes[0].length, b = a + 1, d = a + axes[0].length;
				int[][] corners = { { a, b, d }, { b, d + 1, d } };
				for (int t = 0; t < 2; t++)
					for (int k = 0; k < 3; k++)
						elements[k][2 * c + t] = corners[t][k];
			}
		}
	}

	public void createGrid(double[] start, double[] end, int i, int[] number) {
		createGrid(start, end, i, number, null);
	}

	/** Makes its nodes and elements a grid of the parameters from their least to their greatest value, in ints intervals along each (createGrid). */
	public void createParameterGrid(double[] doubles, double[] doubles2, int i, int[] ints) {
		int[] number = new int[ints.length];
		for (int k = 0; k < ints.length; k++)
			number[k] = ints[k] + 1;
		createGrid(doubles, doubles2, i, number);
	}

	public void dispose() {
	}

	public static void disposeAll(PostData[] postDatas) {
	}

	public void dropCoordinate(int i) {
	}

	/** Its coordinates become the nodes' values of the planes n.x + c (n a row of doubless, c of doubles), a coordinate per plane (transform). */
	public void evaluatePlanes(double[][] doubless, double[] doubles) {
		transform(doubless, doubles);
	}

	public void expandInnerSolutions(int i, Object o, int i2) {
	}

	public void extractCoordinate(int i) {
	}

	/** Its nodes and elements become the other's boundary: the other's, as its elements are none or its boundary already (no data). */
	public void extractFrom(PostData postData, boolean b, boolean b2, boolean b3, boolean b4) {
		this.coordinates = copy(postData.coordinates);
		this.elements = postData.elements == null ? null : postData.getElements(0, postData.getElementCount());
	}

	public void extractFrom(PostData postData, boolean b) {
	}

	/** Copies the rows of the given indices into the matrix's rows. */
	public void extractRows(double[][] doubless, int[] ints) {
		for (int k = 0; k < ints.length; k++)
			System.arraycopy(data[ints[k]], 0, doubless[k], 0, data[ints[k]].length);
	}

	public double[][] extractValues(int i, int i2) {
		return new double[0][];
	}

	/**
	 * Its nodes and values become the levels' one level after the other, each level's nodes given its
	 * value of doubles as a last coordinate; its elements the levels' where i is their element
	 * dimension (separate levels), none where it is one more (the elements between the levels are not
	 * built: the stand-in's meshes have none to sweep).
	 */
	public void extrude(PostData[] postDatas, double[] doubles, int i) {
		PostData[] levels = new PostData[postDatas.length];
		for (int l = 0; l < levels.length; l++) {
			levels[l] = new PostData(postDatas[l]);
			double[] level = new double[levels[l].getNodeCount()];
			java.util.Arrays.fill(level, doubles[l]);
			levels[l].coordinates = ArrayUtil.concat(levels[l].getCoordinates(), new double[][] { level });
		}
		concatenate(levels);
		if (levels.length > 0 && i != postDatas[0].getDim())
			elements = new int[i + 1][0];
	}

	public void fill(double d, int i) {
	}

	/** The values of the given indices become d at every node. */
	public void fillData(int[] ints, double d) {
		for (int k : ints)
			java.util.Arrays.fill(data[k], d);
	}

	/** Value i becomes d at every node (the value added where it has fewer). */
	public void fillValues(double d, int i) {
		double[][] own = new double[Math.max(i + 1, getNumData())][];
		for (int k = 0; k < own.length; k++)
			own[k] = k < getNumData() ? data[k] : new double[getNodeCount()];
		java.util.Arrays.fill(own[i], d);
		this.data = own;
	}

	public void filter(int i, double d) {
	}

	public void filterElements(int i, double d) {
	}

	public void finish(boolean b, boolean b2, boolean b3, int[] ints) {
	}

	public void flatten(boolean b, boolean b2) {
	}

	public void free() {
	}

	public double[] g() {
		return new double[0];
	}

	public int getBlockCount() {
		return blockCount;
	}

	public double[] getBoundingBox() {
		return getBounds();
	}

	/** The smallest and the largest coordinate of the nodes, coordinate by coordinate (0 and 0 where there are none). */
	public double[] getBounds() {
		double[] box = new double[2 * (coordinates == null ? 0 : coordinates.length)];
		for (int k = 0; k < box.length / 2; k++)
			for (int n = 0; n < coordinates[k].length; n++) {
				box[2 * k] = n == 0 ? coordinates[k][n] : Math.min(box[2 * k], coordinates[k][n]);
				box[2 * k + 1] = n == 0 ? coordinates[k][n] : Math.max(box[2 * k + 1], coordinates[k][n]);
			}
		return box;
	}

	public int getColumnCount() {
		return getRowCount() > 0 ? data[0].length : columnCount;
	}

	public int getCoordCount() {
		return coordCount;
	}

	/** The coordinates of the nodes from i up to (not including) i2, a row per coordinate. */
	public double[][] getCoordinates(int i, int i2) {
		double[][] c = new double[coordinates == null ? 0 : coordinates.length][];
		for (int k = 0; k < c.length; k++)
			c[k] = java.util.Arrays.copyOfRange(coordinates[k], i, i2);
		return c;
	}

	/** The nodes' coordinates, a row per coordinate (none where there are no nodes). */
	public double[][] getCoordinates() {
		return coordinates != null ? coordinates : new double[0][];
	}

	public double[][] getCoords() {
		return coordinates;
	}

	public double[][] getCoords(int i, int i2) {
		return new double[0][];
	}

	public double[][] getCoords(boolean b) {
		return new double[0][];
	}

	public int[] getCounts() {
		return counts;
	}

	public double[][] getData() {
		return data == null ? new double[0][] : data;
	}

	/** The values of the nodes from i up to (not including) i2, a row per value. */
	public double[][] getData(int i, int i2) {
		double[][] c = new double[getNumData()][];
		for (int k = 0; k < c.length; k++)
			c[k] = java.util.Arrays.copyOfRange(data[k], i, i2);
		return c;
	}

	/** The number of values a node has. */
	public int getDataCount() {
		return getRowCount() > 0 ? getNumData() : dataCount;
	}

	public int getDataLength() {
		return dataLength;
	}

	/** The range of value i (getRange). */
	public double[] getDataRange(int i) {
		return getRange(i);
	}

	public double[] getDataRange(int i, boolean b) {
		return getRange(i);
	}

	public double[] getDataRanges(int[] ints) {
		return new double[0];
	}

	/** The values at the points: the points' coordinates, point by point (none where there are no points). */
	public double[] getDataValues() {
		return dataValues != null ? dataValues : pointCoordinates();
	}

	private double[] pointCoordinates() {
		int n = coordinates == null || coordinates.length == 0 ? 0 : coordinates[0].length;
		double[] values = new double[n * (coordinates == null ? 0 : coordinates.length)];
		for (int p = 0; p < n; p++)
			for (int k = 0; k < coordinates.length; k++)
				values[p * coordinates.length + k] = coordinates[k][p];
		return values;
	}

	/**
	 * The integrals of the values of the given indices over the elements: each element's measure (a
	 * segment's length, a triangle's area) times the mean of the values at its points; 0 where there
	 * are no elements.
	 */
	public double[] getDataValues(int[] ints, boolean b) {
		double[] integrals = new double[ints.length];
		double[][] values = getData(0, getNodeCount());
		for (int e = 0; e < getElementCount(); e++) {
			// the element's sides from its first point
			double[][] sides = new double[elements.length - 1][coordinates.length];
			for (int s = 0; s < sides.length; s++)
				for (int k = 0; k < coordinates.length; k++)
					sides[s][k] = coordinates[k][elements[s + 1][e]] - coordinates[k][elements[0][e]];
			double uu = dot(sides[0], sides[0]);
			double measure = sides.length == 1 ? Math.sqrt(uu) : Math.sqrt(Math.max(uu * dot(sides[1], sides[1]) - Math.pow(dot(sides[0], sides[1]), 2), 0)) / 2;
			for (int v = 0; v < ints.length; v++)
				for (int[] corner : elements)
					integrals[v] += measure * values[ints[v]][corner[e]] / elements.length;
		}
		return integrals;
	}

	private static double dot(double[] u, double[] v) {
		double sum = 0;
		for (int k = 0; k < u.length; k++)
			sum += u[k] * v[k];
		return sum;
	}

	public int getDim() {
		return dim;
	}

	/** The number of coordinates of the nodes. */
	public int getDimension() {
		return coordinates == null ? dimension : coordinates.length;
	}

	public int getElementCount() {
		return elements != null && elements.length > 0 ? elements[0].length : elementCount;
	}

	/** The values on the elements: as the values at the points. */
	public double[] getElementValues() {
		return elementValues != null ? elementValues : pointCoordinates();
	}

	public int[][] getElements() {
		return elements;
	}

	/** The elements from i up to (not including) i2, a row per point of an element (none where there are no elements). */
	public int[][] getElements(int i, int i2) {
		int[][] e = new int[elements == null ? 0 : elements.length][];
		for (int k = 0; k < e.length; k++)
			e[k] = java.util.Arrays.copyOfRange(elements[k], i, i2);
		return e;
	}

	public double getEndTime() {
		return 0.0;
	}

	/** The number of values a node has. */
	public int getExprCount() {
		return getRowCount() > 0 ? getNumData() : exprCount;
	}

	/** The values, a row per value over the nodes. */
	public double[][] getExprData() {
		return getData();
	}

	/** The number of values a node has (as many as set where it has none yet). */
	public int getExpressionCount() {
		return getRowCount() > 0 ? getNumData() : expressionCount;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public long getIdentifyingTag() {
		return identifyingTag;
	}

	public double getInitialStep() {
		return 0.0;
	}

	public int[][] getIntValues() {
		return intValues;
	}

	public double getLastTime() {
		return lastTime;
	}

	public double getLength() {
		return length;
	}

	/** The greatest coordinate i of the nodes (getMaxCoord). */
	public double getMax(int i) {
		return getMaxCoord(i);
	}

	/** The greatest coordinate i of the nodes (0 where there are none). */
	public double getMaxCoord(int i) {
		return getBounds().length > 2 * i ? getBounds()[2 * i + 1] : 0.0;
	}

	public double getMaxCoordinate(int i) {
		return 0.0;
	}

	public double getMaxMagnitude(int[] ints) {
		return 0.0;
	}

	public double getMaxStep() {
		return 0.0;
	}

	/** The least coordinate i of the nodes (getMinCoord). */
	public double getMin(int i) {
		return getMinCoord(i);
	}

	/** The least coordinate i of the nodes (0 where there are none). */
	public double getMinCoord(int i) {
		return getBounds().length > 2 * i ? getBounds()[2 * i] : 0.0;
	}

	public double getMinCoordinate(int i) {
		return 0.0;
	}

	public double[] getMinMax(int i, boolean b) {
		return new double[0];
	}

	public int getNExpressions() {
		return nExpressions;
	}

	public int getNPoints() {
		return nPoints;
	}

	/** The number of nodes: of the coordinates where it has any, else of the data's columns (a global evaluation's one point). */
	public int getNodeCount() {
		if (coordinates != null && coordinates.length > 0)
			return coordinates[0].length;
		return getRowCount() > 0 ? data[0].length : 0;
	}

	public int getNodesPerElement() {
		return elements != null ? elements.length : nodesPerElement;
	}

	/** The number of values a node has. */
	public int getNumData() {
		return getRowCount() == 0 ? numData : getRowCount();
	}

	public int getNumDataRows() {
		return numDataRows;
	}

	/** The number of elements (each a row of their points' numbers). */
	public int getNumElements() {
		return getElementCount();
	}

	public int getNumPoints() {
		return data == null && coordinates == null ? numPoints : getNodeCount();
	}

	public int getNumValues() {
		return getRowCount() > 0 ? getNumData() : numValues;
	}

	public int getNumVertices() {
		return numVertices;
	}

	public int[] getParticleIndices() {
		return particleIndices;
	}

	public double[] getParticleTimes() {
		return particleTimes;
	}

	public int getPointCount() {
		return data == null && coordinates == null ? pointCount : getNodeCount();
	}

	/** The smallest and the largest value of expression i; 0 and 0 where there are none. */
	public double[] getRange(int i) {
		double[] range = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		for (double v : i < getNumData() ? getData(0, getNodeCount())[i] : new double[0]) {
			range[0] = Math.min(range[0], v);
			range[1] = Math.max(range[1], v);
		}
		return range[0] <= range[1] ? range : new double[2];
	}

	public double[] getRange(int i, boolean b) {
		return getRange(i);
	}

	/**
	 * The least and the greatest of value i over the nodes (getRange; i counted on over the nodes'
	 * values one node after the other, as a plot grid reads them, is value i modulo their number).
	 */
	public double[] getRow(int i) {
		return getRange(i % getRowCount());
	}

	public int getRowCount() {
		return data == null ? rowCount : data.length;
	}

	public int getSDim() {
		return sDim;
	}

	/**
	 * The number of its values: for data on points (element dimension 0) each value at each point, as
	 * a point graph counts its curves; for data on elements each value once, its range or integral over
	 * the elements, as a plot grid (getRow) and an integration (getValues) read them.
	 */
	public int getSize() {
		return data == null ? size : getRowCount() * (dim > 0 ? 1 : getColumnCount());
	}

	public int getSolutionCount() {
		return solutionCount;
	}

	public int getSpaceDim() {
		return spaceDim;
	}

	public int[] getStartIndices() {
		return startIndices;
	}

	public int[] getStaticIndices() {
		return staticIndices;
	}

	public int getStepCount() {
		return stepCount;
	}

	public double[] getTimes() {
		return times;
	}

	public int[][] getTrajectoryIndices() {
		return trajectoryIndices;
	}

	public double[] getValueArray() {
		return valueArray;
	}

	/** The values set as its values (a row per value over the nodes), else its nodes' coordinates (a row per coordinate: the points it was evaluated at). */
	public double[][] getValues() {
		return values != null ? values : getCoordinates();
	}

	/** The values, a row per value over the nodes, or with b a row per node (its values one after the other). */
	public double[][] getValues(boolean b) {
		return b ? ArrayUtil.transpose(getData()) : getData();
	}

	public double[][] getVelocities() {
		return velocities;
	}

	public void h(int i) {
	}

	public void i(int i) {
	}

	public void initTubeData() {
	}

	public void load() {
	}

	public void merge(PostData postData, boolean b, boolean b2, boolean b3, boolean b4) {
	}

	/** Its nodes, elements and values become the other's and after them the other's reflected (mirrorSidesFrom): a mirror's both halves. */
	public void mirrorFrom(PostData postData, double[] doubles, double[] doubles2, int[] ints, int[] ints2) {
		mirrorSidesFrom(postData, postData, doubles, doubles2, ints, ints2);
	}

	public void prepare(boolean b, boolean b2) {
	}

	public void prepare() {
	}

	public void prepareGeometry(boolean b, boolean b2) {
	}

	public void prepareSmoothing(int[] ints) {
	}

	/**
	 * Its nodes on the far side of the plane, in 2D the line, through the point doubles2 from where the
	 * normal doubles points (a mirror orients it towards its data: the side test and these images both
	 * take it) become their images (reflect), those on its side stay: each point of a mirror's own data
	 * looks its value up at a point of its source.
	 */
	public void reflectCoordinates(double[] doubles, double[] doubles2) {
		reflect(doubles, doubles2, true);
	}

	/** Its nodes (or with farSide those where (x - p).n < 0 only) become their images x - 2 ((x - p).n / n.n) n in the plane through p with the normal n. */
	private void reflect(double[] n, double[] point, boolean farSide) {
		for (int p = 0; coordinates != null && coordinates.length > 0 && p < coordinates[0].length; p++) {
			double s = 0;
			for (int k = 0; k < coordinates.length; k++)
				s += (coordinates[k][p] - point[k]) * n[k];
			for (int k = 0; k < coordinates.length && (!farSide || s < 0); k++)
				coordinates[k][p] -= 2 * s / dot(n, n) * n[k];
		}
	}

	public void release() {
	}

	/** Drops value i. */
	public void removeData(int i) {
		int[] kept = java.util.stream.IntStream.range(0, getNumData()).filter(k -> k != i).toArray();
		selectData(this, kept);
	}

	public void removeExpression(int i) {
	}

	public void removeExpressions(PostData postData, int[] ints) {
	}

	public void removeTies() {
	}

	public void reuse(PostData postData) {
	}

	/**
	 * Its nodes become up to i of the other's nodes (where the other holds its elements' centres,
	 * a sample of the elements), spread evenly over them, with their values where b; none where
	 * the other has none.
	 */
	public void sampleFrom(PostData postData, int i, int i2, boolean b) {
		int n = postData.getNodeCount(), count = Math.max(Math.min(i, n), 0);
		double[][] values = postData.getData(0, n), picked = new double[values.length][count];
		coordinates = new double[postData.getDimension()][count];
		for (int p = 0; p < count; p++) {
			int node = (int) ((long) p * n / count);
			for (int k = 0; k < coordinates.length; k++)
				coordinates[k][p] = postData.coordinates[k][node];
			for (int k = 0; k < values.length; k++)
				picked[k][p] = values[k][node];
		}
		elements = null;
		data = b ? picked : null;
	}

	/** Its nodes become up to i of the other's nodes (sampleFrom, without their values). */
	public void samplePoints(PostData postData, int i, int i2, boolean b) {
		sampleFrom(postData, i, i2, false);
	}

	public void scale(double d) {
	}

	public void scale(int[] ints, double d) {
	}

	public void scaleComponents(int[] ints, double d) {
	}

	public void scaleCoords(double d) {
	}

	public void scaleData(double d) {
	}

	public void scaleElementsFrom(PostData postData, double d) {
	}

	public void scaleValues(int[] ints, double d) {
	}

	/** This data becomes the other's values of the given indices. */
	public void select(PostData postData, int[] ints) {
		selectData(postData, ints);
	}

	public void selectBlocks(PostData postData, int[] ints) {
	}

	/** This data becomes the other's values of the given indices. */
	public void selectData(PostData postData, int[] ints) {
		double[][] rows = new double[ints.length][];
		for (int k = 0; k < ints.length; k++)
			rows[k] = postData.data[ints[k]];
		this.data = rows;
	}

	/** This data becomes the other's values of the given indices. */
	public void selectExpressions(PostData postData, int[] ints) {
		selectData(postData, ints);
	}

	public void setBlockCount(int i) {
		this.blockCount = i;
	}

	public void setBoundary(PostData postData, boolean b) {
	}

	public void setCellOffsets(int[] ints) {
		this.cellOffsets = ints;
	}

	public void setConstantValue(double d, int i) {
	}

	public void setCoordinates(double[][] doubless) {
		this.coordinates = doubless;
	}

	/** The nodes' coordinates, a row per coordinate (a copy, as the kernel takes: callers refill their arrays). */
	public void setCoords(double[][] doubless) {
		this.coordinates = copy(doubless);
	}

	public void setCoordsFrom(PostData postData, int[] ints) {
	}

	/** The nodes' coordinates become the other's values of the given indices at its nodes. */
	public void setCoordsFromData(PostData postData, int[] ints) {
		double[][] values = postData.getData(0, postData.getNodeCount());
		coordinates = new double[ints.length][];
		for (int k = 0; k < ints.length; k++)
			coordinates[k] = values[ints[k]].clone();
	}

	/** The values, a row per value (a copy, as the kernel takes: callers refill their arrays). */
	public void setData(double[][] doubless) {
		this.data = copy(doubless);
	}

	public void setData(double[][] doubless, int[] ints, boolean b) {
	}

	public void setDataColumn(double[] doubles, int i) {
	}

	public void setDataCount(int i) {
		this.dataCount = i;
	}

	public void setDataFrom(PostData postData, int[] ints) {
	}

	/** The values become the other's coordinates of the given indices at its nodes. */
	public void setDataFromCoords(PostData postData, int[] ints) {
		double[][] values = new double[ints.length][];
		for (int k = 0; k < ints.length; k++)
			values[k] = postData.getCoordinates()[ints[k]].clone();
		this.data = values;
	}

	public void setDomainIndex(int i) {
		this.domainIndex = i;
	}

	public void setElementBoundary(PostData postData, int i, boolean b) {
	}

	public void setElements(int[][] intss) {
		this.elements = intss;
	}

	public void setEntities(int i, int[] ints) {
	}

	public void setExpressionCount(int i) {
		this.expressionCount = i;
	}

	public void setFlags(boolean b, boolean b2) {
	}

	public void setGrid(double[] doubles, double[] doubles2, int i, int[] ints, double[][] doubless) {
	}

	public void setGroupIndices(int[] ints) {
		this.groupIndices = ints;
	}

	public void setIndices(int[] ints) {
		this.indices = ints;
	}

	public void setNumExpressions(int i) {
		this.numExpressions = i;
	}

	public void setNumPoints(int i) {
		this.numPoints = i;
	}

	public void setNumValues(int i) {
		this.numValues = i;
	}

	public void setOptions(boolean b, boolean b2) {
	}

	public void setParts(PostData[] postDatas) {
		this.parts = postDatas;
	}

	public void setPointIndices(int[][] intss) {
		this.pointIndices = intss;
	}

	public void setSDim(int i) {
		this.sDim = i;
	}

	public void setScaled(PostData postData, double d) {
	}

	public void setSmooth(boolean b, boolean b2) {
	}

	public void setTime(double d) {
		this.time = d;
	}

	public void setTypeIndices(int[] ints) {
		this.typeIndices = ints;
	}

	public void setUnsmoothedIndices(int[] ints) {
		this.unsmoothedIndices = ints;
	}

	/** The values at the nodes, a row per value: its data. */
	public void setValues(double[][] doubless) {
		this.values = doubless;
		this.data = doubless;
	}

	public void setValues(double[] doubles) {
	}

	public void smooth(int[] ints) {
	}

	public void smooth(boolean b, boolean b2) {
	}

	public void sortByCoord(int i) {
	}

	public void sortByCoordinate(int i) {
	}

	/** The data's parts: itself, one part (none where it has no nodes). */
	public PostData[] split() {
		return getNodeCount() > 0 ? new PostData[] { this } : new PostData[0];
	}

	public PostData[] splitParts() {
		return new com.zentaria.nativemph.post.PostData[0];
	}

	public int t() {
		return 0;
	}

	/**
	 * The data, a row per value (b false: a row per solution and expression, as a table's rows), or
	 * with b a row per node ([nodes][values], as NumericalUtils makes a matrix for it).
	 */
	public double[][] toMatrix(boolean b) {
		return b ? ArrayUtil.transpose(getData()) : copy(getData());
	}

	/** The coordinates x become A x + b (A a row per new coordinate). */
	public void transform(double[][] doubless, double[] doubles) {
		if (coordinates == null || coordinates.length == 0)
			return;
		double[][] mapped = new double[doubless.length][coordinates[0].length];
		for (int k = 0; k < mapped.length; k++)
			for (int n = 0; n < mapped[k].length; n++) {
				mapped[k][n] = doubles[k];
				for (int j = 0; j < doubless[k].length && j < coordinates.length; j++)
					mapped[k][n] += doubless[k][j] * coordinates[j][n];
			}
		coordinates = mapped;
	}

	public void transformToSpectrum(PostData postData, int i) {
	}

	public int u() {
		return 0;
	}

	public void updateFlags(boolean b, boolean b2) {
	}

	public int v() {
		return 0;
	}

}
