package com.zentaria.nativeutil.array;

/**
 * A native array that may hold complex values.
 */
public class ComplexArray extends NativeArray {

	public ComplexArray(int[] dims, boolean real) {
		super(dims, real);
	}

	/** length values of the data, from index offset. */
	public double[] getData(int offset, int length) {
		return getBlock(offset, offset + length);
	}
}
