package com.zentaria.util.classes;

/**
 * Growable list of int keys (entity indices, positions and similar).
 */
public class CgKey extends IntList {

	public CgKey() {
	}

	public CgKey(int capacity) {
		super(capacity);
	}

	public CgKey(int[] values) {
		super(values);
	}
}
