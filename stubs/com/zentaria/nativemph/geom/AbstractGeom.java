// Stand-in for the geometry kernel's common face of native geometries and meshes (entity
// counts, adjacency, coordinates, derivatives).
// The kernel is not part of this build: this lets the calling code run and computes no shapes; the
// adjacency is that of the entities the object has (GeomEntities).
package com.zentaria.nativemph.geom;

import com.zentaria.nativeutil.NativeObject;
import com.zentaria.util.classes.DoubleList;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.IntList;

import java.util.TreeSet;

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

	/**
	 * The adjacency of the entities for the pairs of dimensions (row 0 the dimensions from, row 1
	 * the dimensions to) as the native operation's result, the struct "adj" (see AdjacencyData): for
	 * the i-th pair its entries ("int" + i: row 0 the entity from, row 1 the entity adjacent to it,
	 * numbered from 0), a value for each ("double" + i: 1 where an edge starts at the point, -1 where
	 * it ends there, the opposite of geomAdj's sign; 1 between entities of one dimension), the number
	 * of entities from ("count" + i) and to ("maxindex" + i). Entities of one dimension are adjacent
	 * where they share an entity one dimension lower (points: an edge), as geomAdj gives them.
	 */
	public com.zentaria.nativeutil.MeshOp adjacency(int[][] dims) {
		int n = dims[0].length;
		int[][] asked = new int[2][2 * n];
		for (int i = 0; i < n; i++) {
			int via = dims[0][i] > 0 ? dims[0][i] - 1 : 1;
			asked[0][2 * i] = dims[0][i];
			asked[1][2 * i] = dims[0][i] == dims[1][i] ? via : dims[1][i];
			asked[0][2 * i + 1] = dims[0][i] == dims[1][i] ? via : dims[0][i];
			asked[1][2 * i + 1] = dims[0][i];
		}
		GeomAdj geomAdj = geomAdj(asked, false);
		com.zentaria.nativeutil.MeshOp op = new com.zentaria.nativeutil.MeshOp();
		for (int i = 0; i < n; i++) {
			int from = dims[0][i];
			int to = dims[1][i];
			IntList froms = new IntList();
			IntList tos = new IntList();
			DoubleList values = new DoubleList();
			for (int e = 1; e <= geomAdj.getNEntities(from); e++) {
				if (from != to) {
					int[] adjacent = geomAdj.adj(from, to, e);
					int[] signs = geomAdj.adjOrient(from, to, e);
					for (int k = 0; k < adjacent.length; k++) {
						froms.add(e - 1);
						tos.add(adjacent[k] - 1);
						values.add(-signs[k]);
					}
				} else {
					int via = asked[1][2 * i];
					TreeSet<Integer> adjacent = new TreeSet<Integer>();
					for (int v : geomAdj.adj(from, via, e))
						for (int other : geomAdj.adj(via, from, v))
							adjacent.add(other);
					adjacent.remove(e);
					for (int other : adjacent) {
						froms.add(e - 1);
						tos.add(other - 1);
						values.add(1);
					}
				}
			}
			op.put("adj.int" + i, new int[][] { froms.toArray(), tos.toArray() });
			op.put("adj.double" + i, values.toArray());
			op.put("adj.count" + i, geomAdj.getNEntities(from));
			op.put("adj.maxindex" + i, geomAdj.getNEntities(to));
		}
		return op;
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
