package com.zentaria.util.classes;

/**
 * A range of positions in a text: from start (inclusive) to end (exclusive).
 */
public final class IntRange {

	public final int start;
	public final int end;

	public IntRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int length() {
		return end - start;
	}

	@Override
	public String toString() {
		return "[" + start + ", " + end + ")";
	}
}
