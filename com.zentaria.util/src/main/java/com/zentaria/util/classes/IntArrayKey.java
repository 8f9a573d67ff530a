package com.zentaria.util.classes;

import java.util.Arrays;

/**
 * An int array usable as a map key: equal when the arrays have the same values.
 */
public final class IntArrayKey {

	private final int[] values;

	public IntArrayKey(int[] values) {
		this.values = values.clone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayKey && Arrays.equals(((IntArrayKey) o).values, values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
