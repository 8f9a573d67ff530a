package com.zentaria.nativeutil.properties;

/**
 * A property whose value is an array of reals.
 */
public interface DoubleArrayProperty {
	double[] getDoubleArray();
}
