/*
 * Declares a writable mesh description that reads and sets vertices as coordinate arrays and
 * elements as index arrays, keyed by an element-type string, each type with an int array of entity
 * numbers. All setters return the object for chaining. clearData, createMesh and transferMesh act
 * on the stored data as a whole.
 */
package com.zentaria.model;

public interface MeshData extends PropFeature {

    int[][] getElem(String type);

    /**
     * Overloads taking int sdim and int index read or write the same kinds of arrays, addressed by
     * those two extra keys.
     */
    int[][] getElem(String type, int sdim, int index);

    int[] getElemEntity(String type);

    int[] getElemEntity(String type, int sdim, int index);

    String[] getTypes();

    int getNumVertex();

    int getNumElem(String type);

    MeshData setVertex(double[][] vertex);

    double[][] getVertex();

    double[][] getVertex(int sdim, int index);

    MeshData setVertex(int sdim, double[][] vertex);

    MeshData setElemEntity(String type, int[] entity);

    MeshData setElem(String type, int[][] elem);

    MeshData setElem(String type, int sdim, int[][] elem);

    MeshData setElemEntity(String type, int sdim, int[] entity);


    void clearData();

    void transferMesh();

    void transferMesh(String p);

    void createMesh();

}
