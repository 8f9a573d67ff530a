/*
 * Represents a 3D point with int, float or double storage in nested subclasses. The base class
 * reads only the three abstract getters, so equality, hashing and printing behave the same for
 * each, and points of different storage types are equal when their values match. Two-argument
 * constructors set z to 0.
 */
package com.zentaria.graphics;

public abstract class Point3D
{
  public abstract double getX();

  public abstract double getY();

  public abstract double getZ();

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!(obj instanceof Point3D)) {
      return false;
    }
    Point3D other = (Point3D)obj;

    // Uses exact == comparison: -0.0 equals 0.0, and a NaN coordinate makes a point unequal to
    // anything but itself.
    if ((getX() == other.getX()) && 
      (getY() == other.getY()) && 
      (getZ() == other.getZ()))
      return true;
    return false;
  }

  public int hashCode()
  {
    // Truncates a weighted sum of the coordinates, so equal points hash equally. (1, 2, 3) gives
    // 31 + 74 + 123 = 228, and (0.5, 0, 0) gives 15.5, cut to 15. The cast clamps sums outside the
    // int range to Integer.MIN_VALUE or MAX_VALUE, and NaN gives 0.
    return (int)(31.0D * getX() + 37.0D * getY() + 41.0D * getZ());
  }

  public String toString()
  {
    return "(" + getX() + "," + getY() + "," + getZ() + ")";
  }

  public static class IntPoint3D extends Point3D
  {
    public int x;
    public int y;
    public int z;

    public IntPoint3D(int x, int y)
    {
      this(x, y, 0);
    }

    public IntPoint3D(int x, int y, int z) {
      this.x = x; this.y = y; this.z = z;
    }

    public double getX()
    {
      return this.x;
    }

    public double getY()
    {
      return this.y;
    }

    public double getZ()
    {
      return this.z;
    }
  }

  public static class FloatPoint3D extends Point3D
  {
    public float x;
    public float y;
    public float z;

    public FloatPoint3D(float x, float y)
    {
      this(x, y, 0.0F);
    }

    public FloatPoint3D(float x, float y, float z) {
      this.x = x; this.y = y; this.z = z;
    }

    public double getX()
    {
      return this.x;
    }

    public double getY()
    {
      return this.y;
    }

    public double getZ()
    {
      return this.z;
    }
  }

  public static class DoublePoint3D extends Point3D
  {
    public double x;
    public double y;
    public double z;

    public DoublePoint3D(double x, double y)
    {
      this(x, y, 0.0D);
    }

    public DoublePoint3D(double x, double y, double z) {
      this.x = x; this.y = y; this.z = z;
    }

    public double getX()
    {
      return this.x;
    }

    public double getY()
    {
      return this.y;
    }

    public double getZ()
    {
      return this.z;
    }
  }
}
