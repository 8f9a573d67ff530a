/*
 * Property feature for raw mesh arrays: vertex coordinates as double[][] and, per element-type
 * String, connectivity as int[][] and entity indices as int[]. Getters and setters mirror each
 * other, each with an overload that takes extra int arguments, and the setters return the MeshData
 * for chaining.
 */
package com.zentaria.model;

public interface MeshData extends PropFeature {

	double[][] getVertex();

	double[][] getVertex(int arg0, int arg1);

	int[][] getElem(String arg0);

	int[][] getElem(String arg0, int arg1, int arg2);

	int[] getElemEntity(String arg0);

	int[] getElemEntity(String arg0, int arg1, int arg2);

	MeshData setVertex(double[][] arg0);

	MeshData setVertex(int arg0, double[][] arg1);

	MeshData setElem(String arg0, int[][] arg1);

	MeshData setElem(String arg0, int arg1, int[][] arg2);

	MeshData setElemEntity(String arg0, int[] arg1);

	MeshData setElemEntity(String arg0, int arg1, int[] arg2);

	void createMesh();

	void clearData();

	int getNumVertex();

	/**
	 * Element counts are looked up by a String key, just as elements are in getElem.
	 */
	int getNumElem(String arg0);

	String[] getTypes();

	void transferMesh();

	void transferMesh(String arg0);
}
