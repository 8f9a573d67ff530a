/*
 * An immutable half-open range of text offsets, compared and hashed by its two ends.
 */
package com.zentaria.util.classes;

/** A range of a text: from start (included) to end (excluded). */
public class TextRange {

	public final int start;
	public final int end;

	public TextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int length() {
		// No order is enforced, so end before start gives a negative length; [3, 7) has length 4.
		return this.end - this.start;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextRange && ((TextRange)o).start == this.start && ((TextRange)o).end == this.end;
	}

	@Override
	public int hashCode() {
		return 31 * this.start + this.end;
	}

	@Override
	public String toString() {
		return "[" + this.start + ", " + this.end + ")";
	}
}
