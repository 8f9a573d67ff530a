/*
 * Mesh sequence entity that offers quality, volume and element statistics, raw vertex and element
 * arrays, and run control. Most statistics come in pairs: a no-argument form and a form taking a
 * String. MeshStatistics, returned by stat, declares the same queries. The raw arrays match those
 * on MeshData, returned by data.
 */
package com.zentaria.model;

public interface MeshSequence extends ModelEntity {

	double getMinQuality();

	double getMinQuality(String arg0);

	double getMeanQuality();

	double getMeanQuality(String arg0);

	/**
	 * Both getQualityDistr forms end with an int argument; the String overload puts its key before
	 * it.
	 */
	int[] getQualityDistr(int arg0);

	int[] getQualityDistr(String arg0, int arg1);

	double getMinVolume();

	double getMinVolume(String arg0);

	double getMaxVolume();

	double getMaxVolume(String arg0);

	double getVolume();

	double getVolume(String arg0);

	MeshStatistics stat();

	int getSDim();

	int getNumElem();

	int getNumElem(String arg0);

	String[] getTypes();

	boolean isComplete();

	boolean isEmpty();

	boolean isAutomatic();

	/**
	 * automatic takes a flag and returns nothing, unlike autoMeshSize(double), which returns the
	 * sequence for chaining.
	 */
	void automatic(boolean arg0);

	double autoMeshSize();

	MeshSequence autoMeshSize(double arg0);

	void clearMesh();

	int[] getGeomEntities(String arg0);

	int getNumVertex();

	MeshData data();

	double[][] getVertex();

	double[][] getVertex(int arg0, int arg1);

	int[][] getElem(String arg0);

	int[][] getElem(String arg0, int arg1, int arg2);

	int[] getElemEntity(String arg0);

	int[] getElemEntity(String arg0, int arg1, int arg2);

	void export(String arg0);

	boolean hasProblems();

	MeshFeatureList feature();

	MeshFeature feature(String arg0);

	/**
	 * runCurrent, run and run(String) return void; current(String) returns the sequence, so it can
	 * be chained before a run call.
	 */
	void runCurrent();

	void run();

	void run(String arg0);

	String current();

	MeshSequence current(String arg0);

	GeomInfo info();
}
