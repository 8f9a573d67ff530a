package com.zentaria.nativeutil.matrix;

/**
 * A real or complex matrix of doubles held for the native solver.
 */
public class DoubleMatrix extends NativeMatrix {

	public DoubleMatrix(int[] dims) {
		super(dims, true);
	}

	public DoubleMatrix(int[] dims, boolean real) {
		super(dims, real);
	}
}
