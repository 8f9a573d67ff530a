/*
 * Mesh data feature linked to a MeshNative, with vertex coordinates as double[][] and, per element
 * type string, node arrays as int[][] and entity arrays as int[].
 */
package com.zentaria.model.internal;

public abstract interface MeshData extends PropFeature
{
  public abstract MeshNative getMeshnative();

  public abstract void setMeshnative(MeshNative newMeshnative);

  public abstract double[][] getVertex();

  /**
   * The ranged getVertex, getElem and getElemEntity overloads add startIdx and endIdx bounds
   * beside the full-array forms.
   */
  public abstract double[][] getVertex(int startIdx, int endIdx);

  public abstract int[][] getElem(String type);

  public abstract int[][] getElem(String type, int startIdx, int endIdx);

  public abstract int[] getElemEntity(String type);

  public abstract int[] getElemEntity(String type, int startIdx, int endIdx);

  public abstract MeshData setVertex(double[][] vertex);

  public abstract MeshData setElem(String type, int[][] nodes);

  /**
   * Indexed setters take an int index plus the data; all six setters return the MeshData, so they
   * can be chained.
   */
  public abstract MeshData setElem(String type, int index, int[][] nodes);

  public abstract MeshData setElemEntity(String type, int[] entity);

  public abstract MeshData setElemEntity(String type, int index, int[] entity);

  public abstract MeshData setVertex(int index, double[][] vertex);

  public abstract void createMesh();

  public abstract void clearData();

  public abstract int getNumElem(String type);

  public abstract String[] getTypes();

  public abstract int getNumVertex();

  /**
   * transferMesh has a no-argument form and one taking a sourceName String.
   */
  public abstract void transferMesh();

  public abstract void transferMesh(String sourceName);
}
