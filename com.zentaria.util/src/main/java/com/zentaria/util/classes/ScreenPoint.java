/*
 * An immutable pixel position on the screen, equal to another only when both coordinates match.
 */
package com.zentaria.util.classes;

/**
 * A point on the screen, in pixels.
 */
public final class ScreenPoint {

	public final int x;
	public final int y;

	public ScreenPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ScreenPoint && ((ScreenPoint) o).x == x && ((ScreenPoint) o).y == y;
	}

	@Override
	public int hashCode() {
		// Points such as (0, 31) and (1, 0) share a hash.
		return 31 * x + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
