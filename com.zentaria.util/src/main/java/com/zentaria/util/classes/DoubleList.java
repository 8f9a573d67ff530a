/*
 * Stores doubles in an array that starts at 10 slots and doubles its length when full.
 */
package com.zentaria.util.classes;

import java.util.Arrays;

/**
 * Growable list of double values.
 */
public class DoubleList {

	private double[] data = new double[10];
	private int size;

	public DoubleList() {
	}

	public void add(double value) {
		// For example, the 11th add grows the array from 10 to 20 slots.
		if (size == data.length)
			data = Arrays.copyOf(data, size * 2);
		data[size++] = value;
	}

	public void addAll(double[] values) {
		for (double v : values)
			add(v);
	}

	public double get(int index) {
		// Only the upper bound is checked here. A negative index fails at the array access
		// instead.
		if (index >= size)
			throw new IndexOutOfBoundsException(index + " >= " + size);
		return data[index];
	}

	public int size() {
		return size;
	}

	public double[] toArray() {
		// Returns a copy trimmed to size.
		return Arrays.copyOf(data, size);
	}
}
