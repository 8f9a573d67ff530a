package com.zentaria.model.internal;

/**
 * Raw mesh data: vertex coordinates plus element connectivity and entity numbers per element type.
 */
public abstract interface MeshData extends PropFeature
{
  public abstract MeshNative getMeshnative();

  public abstract void setMeshnative(MeshNative paramMeshNative);

  public abstract double[][] getVertex();

  /**
   * Reads a range of vertices; the two ints bound the part returned.
   */
  public abstract double[][] getVertex(int paramInt1, int paramInt2);

  public abstract int[][] getElem(String paramString);

  /**
   * Same as getElem(String) but for the range given by the two ints.
   */
  public abstract int[][] getElem(String paramString, int paramInt1, int paramInt2);

  public abstract int[] getElemEntity(String paramString);

  public abstract int[] getElemEntity(String paramString, int paramInt1, int paramInt2);

  public abstract MeshData setVertex(double[][] paramArrayOfDouble);

  public abstract MeshData setElem(String paramString, int[][] paramArrayOfInt);

  /**
   * Sets connectivity for the given type in the part chosen by the int.
   */
  public abstract MeshData setElem(String paramString, int paramInt, int[][] paramArrayOfInt);

  public abstract MeshData setElemEntity(String paramString, int[] paramArrayOfInt);

  public abstract MeshData setElemEntity(String paramString, int paramInt, int[] paramArrayOfInt);

  public abstract MeshData setVertex(int paramInt, double[][] paramArrayOfDouble);

  /**
   * Builds a mesh from the stored vertices and elements; set them first.
   */
  public abstract void createMesh();

  public abstract void clearData();

  public abstract int getNumElem(String paramString);

  public abstract String[] getTypes();

  public abstract int getNumVertex();

  /**
   * Passes the built mesh on; the string form names a target.
   */
  public abstract void transferMesh();

  public abstract void transferMesh(String paramString);
}
