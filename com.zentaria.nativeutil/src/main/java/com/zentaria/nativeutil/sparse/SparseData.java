package com.zentaria.nativeutil.sparse;

import com.zentaria.nativeutil.NativeStruct;

/**
 * Sparse matrices from the native layer, a struct of results (as AdjacencyData, the adjacency
 * operation's "adj", which is one): for each matrix k, the indices of its nonzero entries
 * ("int" + k) and their values ("double" + k).
 */
public class SparseData extends NativeStruct {

	/** The indices of the entries of matrix k: row 0 their rows, row 1 their columns. */
	public int[][] getIndices(int k) {
		return getIntMatrix("int" + k);
	}

	public double[] getValues(int k) {
		return getDoubleArray("double" + k);
	}

	public int[][] indices(int k) {
		return getIndices(k);
	}

	public double[] values(int k) {
		return getValues(k);
	}
}
