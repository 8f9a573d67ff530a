package com.zentaria.nativeutil.array;

/**
 * A numbered set of arrays that may hold complex values, one for each solution.
 */
public class ComplexArraySet extends NativeArrayGroup {

	public ComplexArraySet(int dimCount, int count) {
		super(dimCount, count);
	}

	public int[] getDims(int index) {
		return getDimsAt(index);
	}

	public double[] getData(int index) {
		return getDataAt(index);
	}

	/** length values of the data of array index, from offset. */
	public double[] getData(int index, int offset, int length) {
		return getBlockAt(index, offset, offset + length);
	}

	public boolean isReal(int index) {
		return isRealAt(index);
	}
}
