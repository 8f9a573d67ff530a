package com.zentaria.nativeutil.matrix;

import com.zentaria.nativeutil.array.NativeArrayGroup;

/**
 * A numbered group of matrices, one for each solver step.
 */
public class MatrixArray extends NativeArrayGroup {

	public MatrixArray(int dimCount, int count) {
		super(dimCount, count);
	}

	/** Makes matrix index an empty matrix of the given dimensions. */
	public void allocate(int[] dims, boolean real, int index) {
		initAt(dims, real, index);
	}

	public void setMatrix(NativeMatrix matrix, int index) {
		setArrayAt(matrix, index);
	}

	public void setValues(double[] values, int index) {
		setDataAt(values, index);
	}
}
