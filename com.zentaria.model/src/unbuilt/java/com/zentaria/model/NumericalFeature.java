/*
 * Result feature with run, setResult and appendResult, plus read-back of real and imaginary double
 * arrays, data counts, complexity flags, coordinates and element indices. Most getters have an int
 * overload. The three-dimensional getData and getImagData have int forms that return one
 * two-dimensional slice.
 */
package com.zentaria.model;

public interface NumericalFeature extends ResultBaseFeature {

	void run();

	void setInterpolationCoordinates(double[][] arg0);

	void setResult();

	void appendResult();

	double[][] getReal();

	double[][] getReal(boolean arg0);

	double[][] getReal(int arg0);

	double[][] getReal(boolean arg0, int arg1);

	double[][] getImag();

	double[][] getImag(int arg0);

	/**
	 * getImag has no single-boolean overload; its boolean forms take two flags, unlike getReal.
	 */
	double[][] getImag(boolean arg0, boolean arg1);

	double[][] getImag(boolean arg0, boolean arg1, int arg2);

	int getNData();

	int getNData(int arg0);

	boolean isComplex();

	boolean isComplex(int arg0);

	double[][] getCoordinates();

	int[][] getElements();

	int[] getVertexElements();

	double[][][] getData();

	double[][] getData(int arg0);

	double[][][] getImagData();

	double[][] getImagData(int arg0);
}
