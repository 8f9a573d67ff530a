/*
 * Keeps a fixed number of slots, each holding a NativeArray or nothing until initAt or setArrayAt
 * fills it. The accessors that take an index pass the call on to the array in that slot, so using
 * an empty slot throws a NullPointerException.
 */
package com.zentaria.nativeutil.array;

/**
 * A numbered group of native arrays, for example one solution vector per time step.
 */
public class NativeArrayGroup {

	private final int dimCount;
	private final NativeArray[] arrays;

	public NativeArrayGroup(int dimCount, int count) {
		this.dimCount = dimCount;
		// The size is fixed here. Every slot starts null, and index bounds are those of this Java
		// array.
		this.arrays = new NativeArray[count];
	}

	public int getDimCount() {
		return dimCount;
	}

	public int size() {
		return arrays.length;
	}

	/**
	 * Replaces whatever the slot held with a new zero-filled array. Complex arrays get twice the
	 * element count.
	 */
	public void initAt(int[] dims, boolean real, int index) {
		arrays[index] = new NativeArray(dims, real);
	}

	public NativeArray getArrayAt(int index) {
		return arrays[index];
	}

	public void setArrayAt(NativeArray array, int index) {
		arrays[index] = array;
	}

	public int[] getDimsAt(int index) {
		return arrays[index].getDims();
	}

	public boolean isRealAt(int index) {
		return arrays[index].isReal();
	}

	public double[] getDataAt(int index) {
		return arrays[index].getData();
	}

	/**
	 * Swaps the array's data by reference, with no check of the length against the dims.
	 */
	public void setDataAt(double[] data, int index) {
		arrays[index].setData(data);
	}

	public double[] getBlockAt(int index, int from, int to) {
		return arrays[index].getBlock(from, to);
	}
}
