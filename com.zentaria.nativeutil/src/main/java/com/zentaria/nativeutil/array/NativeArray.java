package com.zentaria.nativeutil.array;

/**
 * An array of doubles with dimensions, real or complex. Complex data is interleaved: real and
 * imaginary part of each element in turn.
 */
public class NativeArray {

	private final int[] dims;
	private final boolean real;
	private double[] data;

	public NativeArray(int[] dims, boolean real) {
		this.dims = dims.clone();
		this.real = real;
		int n = 1;
		for (int d : dims)
			n *= d;
		this.data = new double[real ? n : 2 * n];
	}

	public NativeArray(int[] dims) {
		this(dims, true);
	}

	public int[] getDims() {
		return dims.clone();
	}

	public boolean isReal() {
		return real;
	}

	public double[] getData() {
		return data;
	}

	public void setData(double[] data) {
		this.data = data;
	}

	/** The data from index from up to, not including, index to. */
	public double[] getBlock(int from, int to) {
		double[] r = new double[to - from];
		System.arraycopy(data, from, r, 0, to - from);
		return r;
	}

	/** Writes block into the data starting at index start. */
	public void setBlock(double[] block, int start) {
		System.arraycopy(block, 0, data, start, block.length);
	}

	public void copyFrom(NativeArray other) {
		this.data = other.data.clone();
	}
}
