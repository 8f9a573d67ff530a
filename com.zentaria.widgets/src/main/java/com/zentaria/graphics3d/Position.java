package com.zentaria.graphics3d;

/**
 * Class that represents a Cartesian coordinate position in 3D space.
 */
public class Position {

	/**
	 * Package-private fields, so classes in this package can read them directly.
	 */
	float x, y, z;
	
	/**
	 * Create a new position of (0,0,0)
	 */
	public Position() {
		super();
		x = 0;
		y = 0;
		z = 0;
	}
	
	/**
	 * Create a new Position object with the given Cartesian coordinates.
	 * 
	 * @param x The x-coordinate.
	 * @param y The y-coordinate.
	 * @param z The z-coordinate.
	 */
	public Position(float x, float y, float z) {
		super();
		this.x = x;
		this.y = y;
		this.z = z;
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
	
	/**
	 * Get the distance between this and another Position. 
	 * 
	 * @param other The other Position.
	 * @return The distance.
	 */
	public double distanceTo(Position other) {
		// The differences are taken in float and only the square root runs in double, so the
		// result has float precision. Example: (0,0,0) to (3,4,0) gives 5.
		float dx = other.x - x;
		float dy = other.y - y;
		float dz = other.z - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
	
	/**
	 * Compute the direction between this and another Position. 
	 * 
	 * @param other The other Position.
	 * @return The direction.
	 */
	public Direction getDirectionTo(Position other) {
		// The vector runs from this position to the other, not normalised; (1,1,1) to (2,3,1)
		// gives (1,2,0).
		return new Direction(other.x - x, other.y - y, other.z - z);
	}
	
	/**
	 * Get a new Position being this Position but having been translated in the 
	 * direction of the given direction.
	 * 
	 * @param direction The direction in which to translate.
	 * 
	 * @return The translated position.
	 */
	public Position getTranslatedWith(Direction direction) {
		// A new Position is returned; this one is not changed.
		return new Position(x + direction.getX(), y + direction.getY(), z + direction.getZ());
	}
}
