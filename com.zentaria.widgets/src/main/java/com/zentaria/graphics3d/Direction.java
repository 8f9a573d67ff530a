/*
 * Holds a 3D direction as three floats, defaulting to (0, 0, 1); the two-position constructor
 * stores to minus from.
 */
package com.zentaria.graphics3d;

public class Direction {
	float x, y, z;

	public Direction() {
		x = 0;
		y = 0;
		z = 1;
	}

	public Direction(float dx, float dy, float dz) {
		x = dx;
		y = dy;
		z = dz;
	}

	public Direction(Position from, Position to) {
		x = to.x - from.x;
		y = to.y - from.y;
		z = to.z - from.z;
	}

	public Direction inversed() {
		return new Direction(-x, -y, -z);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}
}
