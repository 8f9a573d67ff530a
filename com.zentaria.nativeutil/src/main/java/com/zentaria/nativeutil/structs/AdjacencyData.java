package com.zentaria.nativeutil.structs;

import com.zentaria.nativeutil.sparse.SparseData;

/**
 * The result of an adjacency operation, for each pair of entity dimensions asked for (by its index i, in
 * the order asked): the adjacency as an integer matrix ("int" + i), a real value for each entry
 * ("double" + i), the number of entries ("count" + i) and the highest entity index ("maxindex" + i);
 * the first two are also its sparse matrices (SparseData's indices and values), as the geometry's
 * sparse adjacency reads them.
 */
public class AdjacencyData extends SparseData {

	public int[][] getIntData(int index) {
		return getIntMatrix("int" + index);
	}

	public double[] getDoubleData(int index) {
		return getDoubleArray("double" + index);
	}

	public int getCount(int index) {
		return getInt("count" + index);
	}

	public int getMaxIndex(int index) {
		return getInt("maxindex" + index);
	}
}
