package com.zentaria.util.classes;

/**
 * Two int values held together, usable as a map key.
 */
public class IntPair {

	public final int first;
	public final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntPair && ((IntPair) o).first == first && ((IntPair) o).second == second;
	}

	@Override
	public int hashCode() {
		return 31 * first + second;
	}
}
