/*
 * Declares a numerical result feature whose actions are run, computeResult, setResult and
 * appendResult. Results come back as real, imaginary and complex double arrays, in full or by an
 * int argument, alongside coordinates, element indices and a data count. Complex forms add one
 * array level over the real and imaginary ones.
 */
package com.zentaria.model;

public interface NumericalFeature extends NumericalBaseFeature, ResultBaseFeature {

	double[][][] computeResult();

	void appendResult();

	void setResult();

	void setInterpolationCoordinates(double[][] coordinates);

	int getNData();

	int getNData(int columns);

	/**
	 * These overloads take an int argument named columns, which also selects the result for
	 * getNData, isComplex, getData and getImagData.
	 */
	double[][] getReal(int columns);

	double[][] getImag(int columns);

	double[][][] getComplex(int columns);

	double[][][] getData();

	boolean isComplex(int columns);

	double[][][] getComplex();

	void run();

	boolean isComplex();

	double[][] getCoordinates();

	int[][] getElements();

	double[][][] getImagData();

	double[][] getReal();

	double[][] getImag();

	double[][] getData(int columns);

	double[][] getImagData(int columns);

	PropFeatureList<PropFeature> feature();

	/**
	 * These overloads take boolean keepPlus and keepMinus flags and, optionally, an int step.
	 */
	double[][] getReal(boolean keepPlus);

	double[][] getReal(boolean keepPlus, int step);

	double[][] getImag(boolean keepPlus, boolean keepMinus);

	double[][] getImag(boolean keepPlus, boolean keepMinus, int step);

	int[] getVertexElements();

	double[][][] getComplex(boolean keepPlus);

	double[][][] getComplex(boolean keepPlus, int step);
}
