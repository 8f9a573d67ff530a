/*
 * Describes axis-aligned 3D boxes by an origin and a size that may be negative, with int, float or
 * double storage in nested subclasses. The base class reads only the six abstract getters, so
 * contains, the min and max helpers, equals, hashCode and toString behave the same for every
 * subclass. Boxes of different storage types are equal when their values match. include grows a
 * box in place to enclose another and stores the result back in the subclass's own number type.
 */
package com.zentaria.graphics;

public abstract class Box
  implements Cloneable
{
  public abstract double getX();

  public abstract double getY();

  public abstract double getZ();

  public abstract double getWidth();

  public abstract double getHeight();

  public abstract double getDepth();

  public abstract void include(Box boxToInclude);

  /**
   * Works on origin and origin plus size directly, not on getMin/getMax, so it gives geometric
   * containment only when both sizes are non-negative. Edges that coincide still count as
   * contained, so a box contains itself, e.g. (0,0,0) size (4,4,0) contains (1,1,0) size (3,3,0).
   */
  public boolean contains(Box boxToCheck)
  {
    if (boxToCheck.getX() < getX())
    {
      return false;
    }if (boxToCheck.getY() < getY())
    {
      return false;
    }if (boxToCheck.getZ() < getZ())
    {
      return false;
    }if (boxToCheck.getX() + boxToCheck.getWidth() > getX() + getWidth())
    {
      return false;
    }if (boxToCheck.getY() + boxToCheck.getHeight() > getY() + getHeight())
    {
      return false;
    }if (boxToCheck.getZ() + boxToCheck.getDepth() > getZ() + getDepth())
    {
      return false;
    }
    return true;
  }

  /**
   * A negative width extends the box to the left of x: x 5 with width -3 gives max 5, and getMinX
   * gives 2. A zero width returns x from both.
   */
  public double getMaxX()
  {
    double w = getWidth(); double x = getX();
    return w > 0.0D ? x + w : x;
  }

  public double getMaxY() {
    double h = getHeight(); double y = getY();
    return h > 0.0D ? y + h : y;
  }

  public double getMaxZ() {
    double d = getDepth(); double z = getZ();
    return d > 0.0D ? z + d : z;
  }

  /**
   * Mirror of getMaxX: returns the smaller of x and x + width.
   */
  public double getMinX() {
    double w = getWidth(); double x = getX();
    return w > 0.0D ? x : x + w;
  }

  public double getMinY() {
    double h = getHeight(); double y = getY();
    return h > 0.0D ? y : y + h;
  }

  public double getMinZ() {
    double d = getDepth(); double z = getZ();
    return d > 0.0D ? z : z + d;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // Getters return doubles, so an IntBox at (1,2) with size (3,4) prints its class name followed
    // by ": (1.0,2.0,0.0)(3.0,4.0,0.0)".
    sb.append(getClass().getName()).append(": ").append('(').append(getX());
    sb.append(',').append(getY()).append(',').append(getZ()).append(')');
    sb.append('(').append(getWidth()).append(',').append(getHeight()).append(',');
    sb.append(getDepth()).append(')');
    return sb.toString();
  }

  /**
   * Compares exact component values across subclasses, so an IntBox and a DoubleBox with the same
   * numbers are equal. Their hashCode methods agree for such values, so they may be mixed as hash
   * keys.
   */
  public boolean equals(Object obj)
  {
    // The identity check also makes a box equal to itself when a component is NaN, which the ==
    // tests below would reject.
    if (obj == this)
    {
      return true;
    }
    if (!(obj instanceof Box))
    {
      return false;
    }

    Box other = (Box)obj;
    if ((getWidth() == other.getWidth()) && 
      (getHeight() == other.getHeight()) && 
      (getDepth() == other.getDepth()) && 
      (getX() == other.getX()) && 
      (getY() == other.getY()) && 
      (getZ() == other.getZ()))
      return true;
    return false;
  }

  /** Hashes the component values, so the subclasses agree wherever equals does. */
  public int hashCode()
  {
    int result = 11;
    result = 37 * result + hashComponent(getX());
    result = 37 * result + hashComponent(getY());
    result = 37 * result + hashComponent(getZ());
    result = 37 * result + hashComponent(getWidth());
    result = 37 * result + hashComponent(getHeight());
    result = 37 * result + hashComponent(getDepth());
    return result;
  }

  /**
   * Double.hashCode, treating -0.0 as 0.0.
   */
  private static int hashComponent(double value)
  {
    // equals compares with ==, where -0.0 equals 0.0, but Double.hashCode gives them different
    // values; mapping -0.0 to 0.0 keeps hashCode consistent with equals.
    return Double.hashCode(value == 0.0D ? 0.0D : value);
  }

  public Object clone()
  {
    try
    {
      // Box implements Cloneable, so Object.clone returns a field-by-field copy of the runtime
      // subclass. Every subclass field is a primitive, so the copy shares no state and the null
      // return is not reached.
      return super.clone();
    } catch (CloneNotSupportedException ex) {
    }
    return null;
  }

  public static class IntBox extends Box
  {
    public int x;
    public int y;
    public int z;
    public int width;
    public int height;
    public int depth;

    /**
     * The second point is read as width, height and depth, not as a far corner. Each value is
     * truncated toward zero by the int cast, so 2.7 gives 2 and -2.7 gives -2.
     */
    public IntBox(Point3D origin, Point3D sizePoint)
    {
      this((int)origin.getX(), (int)origin.getY(), (int)origin.getZ(), 
        (int)sizePoint.getX(), (int)sizePoint.getY(), (int)sizePoint.getZ());
    }

    public IntBox(int x, int y, int width, int height)
    {
      this(x, y, 0, width, height, 0);
    }

    public IntBox(int x, int y, int z, int width, int height, int depth) {
      this.x = x; this.y = y; this.z = z; this.width = width; this.height = height; this.depth = depth; }

    public void include(Box boxToInclude)
    {
      // The maxima are read before the fields are overwritten, because getMaxX and the others use
      // the current x, y and z.
      double x0 = getMaxX(); double y0 = getMaxY(); double z0 = getMaxZ();

      // The union is rebuilt from the smallest min and largest max of both boxes, and the casts
      // truncate values from float or double boxes. Example: this box at x 0 with width 2, and
      // another with min 1.5 and max 7.9, give x 0 and width 7.
      this.x = (int)Math.min(getMinX(), boxToInclude.getMinX());
      this.y = (int)Math.min(getMinY(), boxToInclude.getMinY());
      this.z = (int)Math.min(getMinZ(), boxToInclude.getMinZ());
      this.width = (int)Math.max(x0, boxToInclude.getMaxX()) - this.x;
      this.height = (int)Math.max(y0, boxToInclude.getMaxY()) - this.y;
      this.depth = (int)Math.max(z0, boxToInclude.getMaxZ()) - this.z;
    }

    public double getX() {
      return this.x; } 
    public double getY() { return this.y; } 
    public double getZ() { return this.z; } 
    public double getWidth() { return this.width; } 
    public double getHeight() { return this.height; } 
    public double getDepth() { return this.depth;
    }
  }

  public static class FloatBox extends Box
  {
    public float x;
    public float y;
    public float z;
    public float width;
    public float height;
    public float depth;

    public FloatBox(Point3D origin, Point3D sizePoint)
    {
      // As in IntBox, the second point supplies the size; the doubles are narrowed to float.
      this((float)origin.getX(), (float)origin.getY(), (float)origin.getZ(), 
        (float)sizePoint.getX(), (float)sizePoint.getY(), (float)sizePoint.getZ());
    }

    public FloatBox(float x, float y, float width, float height)
    {
      this(x, y, 0.0F, width, height, 0.0F);
    }

    public FloatBox(float x, float y, float z, float width, float height, float depth)
    {
      this.x = x; this.y = y; this.z = z; this.width = width; this.height = height; this.depth = depth; }

    public void include(Box boxToInclude)
    {
      double x0 = getMaxX(); double y0 = getMaxY(); double z0 = getMaxZ();

      // Same steps as IntBox.include, but values are narrowed to float instead of truncated, and
      // width is the narrowed maximum minus the narrowed x, computed in float.
      this.x = (float)Math.min(getMinX(), boxToInclude.getMinX());
      this.y = (float)Math.min(getMinY(), boxToInclude.getMinY());
      this.z = (float)Math.min(getMinZ(), boxToInclude.getMinZ());
      this.width = (float)Math.max(x0, boxToInclude.getMaxX()) - this.x;
      this.height = (float)Math.max(y0, boxToInclude.getMaxY()) - this.y;
      this.depth = (float)Math.max(z0, boxToInclude.getMaxZ()) - this.z;
    }

    public double getX() {
      return this.x; } 
    public double getY() { return this.y; } 
    public double getZ() { return this.z; } 
    public double getWidth() { return this.width; } 
    public double getHeight() { return this.height; } 
    public double getDepth() { return this.depth;
    }
  }

  public static class DoubleBox extends Box
  {
    public double x;
    public double y;
    public double z;
    public double width;
    public double height;
    public double depth;

    public DoubleBox(Point3D origin, Point3D sizePoint)
    {
      this(origin.getX(), origin.getY(), origin.getZ(), sizePoint.getX(), sizePoint.getY(), sizePoint.getZ());
    }

    public DoubleBox(double x, double y, double width, double height)
    {
      this(x, y, 0.0D, width, height, 0.0D);
    }

    public DoubleBox(double x, double y, double z, double width, double height, double depth)
    {
      this.x = x; this.y = y; this.z = z; this.width = width; this.height = height; this.depth = depth; }

    public void include(Box boxToInclude)
    {
      double x0 = getMaxX(); double y0 = getMaxY(); double z0 = getMaxZ();

      this.x = Math.min(getMinX(), boxToInclude.getMinX());
      this.y = Math.min(getMinY(), boxToInclude.getMinY());
      this.z = Math.min(getMinZ(), boxToInclude.getMinZ());
      // Takes the larger maximum with plain comparisons and keeps full double precision, with no
      // narrowing step.
      if (boxToInclude.getMaxX() > x0) {
        x0 = boxToInclude.getMaxX();
      }
      if (boxToInclude.getMaxY() > y0) {
        y0 = boxToInclude.getMaxY();
      }
      if (boxToInclude.getMaxZ() > z0) {
        z0 = boxToInclude.getMaxZ();
      }
      this.width = (x0 - this.x);
      this.height = (y0 - this.y);
      this.depth = (z0 - this.z);
    }

    public double getX() {
      return this.x; } 
    public double getY() { return this.y; } 
    public double getZ() { return this.z; } 
    public double getWidth() { return this.width; } 
    public double getHeight() { return this.height; } 
    public double getDepth() { return this.depth;
    }
  }
}
