package com.zentaria.util.classes;

/**
 * A point of a 3D view mapped to the screen, in pixels.
 */
public final class MappedPoint {

	public final int x;
	public final int y;

	public MappedPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MappedPoint && ((MappedPoint) o).x == x && ((MappedPoint) o).y == y;
	}

	@Override
	public int hashCode() {
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
