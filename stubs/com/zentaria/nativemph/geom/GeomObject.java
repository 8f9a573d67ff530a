// Stand-in for the geometry kernel's native geometry object.
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.sparse.SparseData;
import com.zentaria.util.classes.CurvatureProperties;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.LinearEntityClassification;

import java.util.Arrays;

public abstract class GeomObject extends AbstractGeom {
	public static final int[][][] ADJACENCY_PAIRS = COMPLETE_ADJ;

	private double[] boundingBox;
	private double[][] edgeParamRanges;
	private boolean geometry;
	private double scale;
	private int spaceDim;
	private double tolerance;
	private int typeDim;
	private int[][] upDown;
	private double[][] vertexCoords;
	private boolean voidsLabeled;
	private GeomEntities entities = GeomEntities.empty(0);

	public LinearEntityClassification classifyLinearEntities(int i, int[] ints) {
		return null;
	}

	public GeomAdj createGeomAdj(int[][] intss) {
		return entities.adjacency(intss);
	}

	public GeomAdj createGeomAdj(int[][] intss, boolean b) {
		return entities.adjacency(intss);
	}

	@Override
	public GeomAdj geomAdj(int[][] intss, boolean b) {
		return entities.adjacency(intss);
	}

	/** The entities of the object and their adjacency. */
	public GeomEntities getEntities() {
		return entities;
	}

	/** Gives the object the entities (and the edges and up and down sides that follow from them). */
	public void setEntities(GeomEntities entities) {
		this.entities = entities;
		upDown = entities.upDown();
	}

	@Override
	public int[] allEntityCounts() {
		return numEntities();
	}

	@Override
	public int numEntities(int i) {
		return i < numEntities().length ? numEntities()[i] : 0;
	}

	@Override
	public int objectDim() {
		return entities.objectDim();
	}

	/** For each edge its start point (row 0) and end point (row 1), numbered from 0 as the kernel numbers them: an array of its own each time, which the caller numbers from 1 in place. */
	@Override
	public int[][] edgeStartEnd() {
		int[][] startEnd = entities.edgeStartEnd();
		for (int[] row : startEnd)
			for (int e = 0; e < row.length; e++)
				row[e]--;
		return startEnd;
	}

	/** The box of the points: the least and the greatest of each coordinate (0 and 0 where there are none). */
	@Override
	public double[] boundingBox(boolean b) {
		double[][] points = vertexCoord();
		double[] box = new double[2 * points.length];
		for (int k = 0; k < points.length; k++) {
			box[2 * k] = Arrays.stream(points[k]).min().orElse(0);
			box[2 * k + 1] = Arrays.stream(points[k]).max().orElse(0);
		}
		return box;
	}

	@Override
	public int[][] upDownExt() {
		return upDown;
	}

	/** The coordinates of the points, one row a coordinate (see {@link GeomEntities#coordinates}). */
	@Override
	public double[][] vertexCoord() {
		return entities.coordinates(spaceDim);
	}

	/** The parameter range of each edge: 0 to 1. */
	@Override
	public double[][] edgeParamRange() {
		double[][] range = new double[2][numEntities(1)];
		Arrays.fill(range[1], 1);
		return range;
	}

	public double geomScale() {
		return 0.0;
	}

	public double geomTol() {
		return 0.0;
	}

	public AdjacencyData getAdjacencyData(int[][] intss) {
		return null;
	}

	public double[] getBoundingBox() {
		return boundingBox;
	}

	public CurvatureProperties getCurvatureProperties(int i, int i2, boolean b) {
		return null;
	}

	public double[][] getEdgeParamRanges() {
		return edgeParamRanges;
	}

	public int[][] getEdgeStartEnd() {
		return edgeStartEnd();
	}

	/** The number of entities of each dimension: those of the object. */
	public int[] getEntityCounts() {
		return numEntities();
	}

	public double getScale() {
		return scale;
	}

	public int getSpaceDim() {
		return spaceDim;
	}

	public double getTolerance() {
		return tolerance;
	}

	public int getTypeDim() {
		return typeDim;
	}

	public int[][] getUpDown() {
		return upDown;
	}

	public double[][] getVertexCoords() {
		return vertexCoords;
	}

	public boolean isGeometry() {
		return geometry;
	}

	public boolean isLinear(int i, int i2) {
		return false;
	}

	public boolean isVoidsLabeled() {
		return voidsLabeled;
	}

	public int numConnectedComponents() {
		return 0;
	}

	/** The number of entities of each dimension, vertices first. */
	public int[] numEntities() {
		return spaceDim > 0 ? entities.counts() : new int[4];
	}

	/** The number of entities of each dimension as the mesher sees them: those of the object. */
	public int[] numEntitiesMesh() {
		return numEntities();
	}

	public int numFiniteVoids() {
		return 0;
	}

	public int spaceDim() {
		return spaceDim;
	}

	@Override
	public int sDim() {
		return spaceDim;
	}

	/** The space dimension of an empty object: no entities, and a bounding box of zeros. */
	protected void setSpaceDim(int sdim) {
		spaceDim = sdim;
		boundingBox = new double[2 * sdim];
		setEntities(GeomEntities.empty(sdim));
	}

	public boolean voidsLabeled() {
		return false;
	}

	public static class AdjacencyData {

		public SparseData getSparseMatrix(String s) {
			return null;
		}
	}
}
