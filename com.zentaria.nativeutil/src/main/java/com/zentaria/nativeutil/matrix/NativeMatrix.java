package com.zentaria.nativeutil.matrix;

import com.zentaria.nativeutil.array.ComplexArray;

/**
 * A matrix (or vector) of doubles held for the native solver, read and written by value ranges.
 */
public class NativeMatrix extends ComplexArray {

	public NativeMatrix(int[] dims) {
		super(dims, true);
	}

	public NativeMatrix(int[] dims, boolean real) {
		super(dims, real);
	}

	public int[] getSize() {
		return getDims();
	}

	public void setValues(double[] values) {
		setData(values);
	}

	/** The values from index from up to, not including, index to. */
	public double[] getValues(int from, int to) {
		return getBlock(from, to);
	}

	/** Writes values starting at index start. */
	public void setValuesAt(double[] values, int start) {
		setBlock(values, start);
	}
}
