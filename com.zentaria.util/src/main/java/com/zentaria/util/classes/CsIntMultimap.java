package com.zentaria.util.classes;

/**
 * Map from the indices 0..n-1 to lists of int values (such as the mesh entities of each
 * geometry entity). An index without values gives null.
 */
public class CsIntMultimap {

	private final int[][] values;

	public CsIntMultimap() {
		this(new int[0][]);
	}

	public CsIntMultimap(int[][] values) {
		this.values = values;
	}

	/** The values of the index, or null. */
	public int[] get(int index) {
		return index >= 0 && index < values.length ? values[index] : null;
	}

	public int[][] toIntArrays() {
		return values;
	}
}
