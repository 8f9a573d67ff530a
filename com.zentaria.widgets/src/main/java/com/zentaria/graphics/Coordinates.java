package com.zentaria.graphics;

/**
 * Coordinate holders in double precision.
 */
public class Coordinates {

  /**
   * A point in 3D model space.
   */
  public static class Point3 extends Point3D {

    private final double x;

    private final double y;

    private final double z;

    public Point3(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }

    public double getX() {
      return x;
    }

    public double getY() {
      return y;
    }

    public double getZ() {
      return z;
    }
  }
}
