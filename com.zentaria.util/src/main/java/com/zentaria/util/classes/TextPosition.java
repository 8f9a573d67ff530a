package com.zentaria.util.classes;

/**
 * A position in a text: line and column (both -1 for none).
 */
public final class TextPosition {

	public final int line;
	public final int column;

	public TextPosition(int line, int column) {
		this.line = line;
		this.column = column;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextPosition && ((TextPosition) o).line == line && ((TextPosition) o).column == column;
	}

	@Override
	public int hashCode() {
		return 31 * line + column;
	}

	@Override
	public String toString() {
		return "(" + line + ", " + column + ")";
	}
}
