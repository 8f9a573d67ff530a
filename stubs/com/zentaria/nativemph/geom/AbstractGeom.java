// Stand-in for the geometry kernel's common face of native geometries and meshes (entity
// counts, adjacency, coordinates, derivatives).
// The kernel is not part of this build: this lets the calling code run and computes nothing.
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.NativeObject;
import com.zentaria.util.classes.GeomAdj;

public abstract class AbstractGeom implements NativeObject {
	/**
	 * For each highest entity dimension r (0 to 3), the pairs of entity dimensions that have an
	 * adjacency: row 0 the dimensions from, row 1 the dimensions to.
	 */
	public static final int[][][] COMPLETE_ADJ = adjacencyPairs();

	/**
	 * The adjacencies computed for a geometry, by space dimension.
	 */
	public static final int[][][] ADJ_DIMS = COMPLETE_ADJ;

	private static int[][][] adjacencyPairs() {
		int[][][] pairs = new int[4][][];
		for (int r = 0; r < 4; r++) {
			int n = (r + 1) * r;
			pairs[r] = new int[2][n];
			int k = 0;
			for (int i = 0; i <= r; i++) {
				for (int j = 0; j <= r; j++) {
					if (i != j) {
						pairs[r][0][k] = i;
						pairs[r][1][k++] = j;
					}
				}
			}
		}
		return pairs;
	}

	private boolean geom;

	/** The adjacency of the entities of the given dimensions, as the native operation's result. */
	public com.zentaria.nativeutil.MeshOp adjacency(int[][] dims) {
		return new com.zentaria.nativeutil.MeshOp();
	}

	public int[] allEntityCounts() {
		return new int[0];
	}

	public double[] boundingBox(boolean b) {
		return new double[0];
	}

	public double[][] edgeParamRange() {
		return new double[0][];
	}

	public int[][] edgeStartEnd() {
		return new int[0][];
	}

	public boolean[] entityLinear(int i) {
		return new boolean[0];
	}

	public GeomAdj geomAdj(int[][] intss, boolean b) {
		return null;
	}

	public boolean isGeom() {
		return geom;
	}

	public int numEntities(int i) {
		return 0;
	}

	public int objectDim() {
		return 0;
	}

	public int sDim() {
		return 0;
	}

	public int[][] upDownExt() {
		return new int[0][];
	}

	public int[][] vertexAdjInfo() {
		return new int[0][];
	}

	public double[][] vertexCoord() {
		return new double[0][];
	}
}
