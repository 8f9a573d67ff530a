package com.zentaria.nativeutil.properties;

/**
 * A property whose value is a matrix of reals.
 */
public interface DoubleMatrixProperty {
	double[][] getDoubleMatrix();
}
