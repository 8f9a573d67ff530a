/*
 * Result feature, also a view, with run, nested features, and float vertex, int element and float
 * data arrays addressed by two int arguments.
 */
package com.zentaria.model;

public interface ResultFeature extends ResultBaseFeature, ViewBase, ViewFeature {

	void run();

	/**
	 * Narrows the return type from ResultBaseFeature's PropFeatureList to ResultFeatureList.
	 */
	ResultFeatureList feature();

	ResultFeature feature(String arg0);

	LocalSelection selection(String arg0);

	int[] getVertexElements(int arg0, int arg1);

	float[][] getVertices(int arg0, int arg1);

	int[][] getBoundaryElements(int arg0, int arg1);

	int[][] getElements(int arg0, int arg1);

	float[] getData(int arg0, int arg1, String arg2);

	/**
	 * getDataMinMax takes the same arguments as getData.
	 */
	float[] getDataMinMax(int arg0, int arg1, String arg2);

	String[] getDataTypes(int arg0);

	int getRenderGroups();

	int getGroups(int arg0);
}
