/*
 * Holds a 2D affine transform as six floats and changes it in place. scale, rotate and translate
 * each multiply onto the right of the current matrix, so a later call acts in the frame set up by
 * earlier ones. transformPoint and the getters read the same array. getMatrix returns that array
 * itself, so writes to it change this transform.
 */
package com.zentaria.graphics;

public class AffineTransform
{
  /**
   * Stored column by column as m00, m10, m01, m11, m02, m12; the index constants below name those
   * slots.
   */
  private float[] matrix;
  private static final int M00 = 0;
  private static final int M11 = 3;
  private static final int M01 = 2;
  private static final int M10 = 1;
  private static final int M02 = 4;
  private static final int M12 = 5;

  public AffineTransform()
  {
    this.matrix = new float[6];
    // Slots 0 and 3 are M00 and M11, so a new transform starts as the identity.
    this.matrix[0] = 1.0F; this.matrix[3] = 1.0F;
  }

  public AffineTransform(double[] dm)
  {
    // Only the first six entries of dm are read; a shorter array throws
    // ArrayIndexOutOfBoundsException in toFloatArray.
    this.matrix = toFloatArray(dm);
  }

  public AffineTransform(float[] fm)
  {
    this.matrix = new float[6];
    // Copies the values, so later writes to fm do not reach this transform; fm needs at least six
    // entries or arraycopy throws.
    System.arraycopy(fm, 0, this.matrix, 0, 6);
  }

  public void scale(float sx, float sy)
  {
    // Scales the first column by sx and the second by sy, so an existing rotation is kept and the
    // scaling happens in the local frame.
    matrix[M00] *= sx; 
    matrix[M11] *= sy; 
    matrix[M01] *= sy; 
    matrix[M10] *= sx;
  }

  public void rotate(float angle)
  {
    float s = (float)Math.cos(angle); 
    float c = (float)Math.sin(angle); 
    float m01 = (float)(-Math.sin(angle)); 
    float m11 = (float)Math.cos(angle); 

    // Multiplies the 2x2 block by [cos -sin; sin cos], where s holds the cosine and c the sine.
    // The results go to temporaries first because every line reads the old M00, M01, M10 and M11.
    float nm00 = matrix[M00] * s + matrix[M01] * c;
    float nm10 = matrix[M10] * s + matrix[M11] * c;
    float nm01 = matrix[M00] * m01 + matrix[M01] * m11;
    float nm11 = matrix[M10] * m01 + matrix[M11] * m11;

    matrix[M00] = nm00; 
    matrix[M10] = nm10;
    matrix[M01] = nm01; 
    matrix[M11] = nm11;
  }

  public void translate(float dx, float dy)
  {
    // Maps (dx, dy) through the linear part before adding, so after scale(2, 3) a translate(1, 1)
    // moves the origin by (2, 3).
    matrix[M02] += matrix[M00] * dx + matrix[M01] * dy;
    matrix[M12] += matrix[M10] * dx + matrix[M11] * dy;
  }

  public double[] toDoubleArray()
  {
    double[] result = new double[6];
    for (int i = 0; i < 6; i++) {
      result[i] = matrix[i];
    }
    return result;
  }

  public float[] getMatrix() {
    return this.matrix;
  }

  public float[] toFloatArray(double[] dm)
  {
    float[] fm = new float[6];
    for (int i = 0; i < 6; i++)
    {
      fm[i] = ((float)dm[i]);
    }
    return fm;
  }

  public float getScaleX()
  {
    return matrix[M00];
  }

  public float getScaleY() {
    return matrix[M11];
  }

  public float getTranslateX() {
    return matrix[M02];
  }

  public float getTranslateY() {
    return matrix[M12];
  }

  /**
   * Uses atan2(M10, M00). For a pure rotation by angle a, M10 holds sin a, so the result is a.
   */
  public float getRotation() {
    return (float)Math.atan2(matrix[M10], matrix[M00]);
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[").append(matrix[M00]).append(" ").append(matrix[M01]).append(" ").append(matrix[M02]).append("\n");
    sb.append(matrix[M10]).append(" ").append(matrix[M11]).append(" ").append(matrix[M12]).append("\n");
    sb.append("0   0   1]");
    return sb.toString();
  }

  /**
   * Example: after scale(2, 3) then translate(1, 1) the matrix holds M00 2, M11 3, M02 2 and M12
   * 3, so (1, 1) maps to (2 + 2, 3 + 3) = (4, 6).
   */
  public float[] transformPoint(float x, float y) {
    float[] result = new float[2];
    result[0] = (matrix[M00] * x + matrix[M01] * y + matrix[M02]);
    result[1] = (matrix[M10] * x + matrix[M11] * y + matrix[M12]);
    return result;
  }
}
