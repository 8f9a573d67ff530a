package com.zentaria.util.classes;

import java.util.Arrays;

/**
 * A sparse int vector: the indices that have values and the values.
 */
public class JSparseInt {

	private final int[] indices;
	private final int[] values;

	public JSparseInt(int[] indices, int[] values) {
		this.indices = indices;
		this.values = values;
	}

	/** The value at the index; 0 where none is stored. */
	public int get(int index) {
		int k = Arrays.binarySearch(indices, index);
		return k >= 0 ? values[k] : 0;
	}
}
