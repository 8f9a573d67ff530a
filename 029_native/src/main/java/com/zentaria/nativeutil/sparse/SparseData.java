package com.zentaria.nativeutil.sparse;

/**
 * Sparse matrices from the native layer: for each matrix, the (row, column) index of each
 * nonzero entry and its value.
 */
public class SparseData {

	private final int[][][] indices;
	private final double[][] values;

	public SparseData(int[][][] indices, double[][] values) {
		this.indices = indices;
		this.values = values;
	}

	/** The indices of the entries of matrix k: one {row, column} pair each. */
	public int[][] getIndices(int k) {
		return indices[k];
	}

	public double[] getValues(int k) {
		return values[k];
	}

	public int[][] indices(int k) {
		return getIndices(k);
	}

	public double[] values(int k) {
		return getValues(k);
	}
}
