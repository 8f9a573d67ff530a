/*
 * Compares two double arrays by passing every argument unchanged to ArrayUtil.equalsWithTolerance.
 */
package com.zentaria.util.methods;

/** Comparison of double arrays. */
public final class DoubleArrayUtil {

	private DoubleArrayUtil() {
	}

	public static boolean isEqual(double[] a, double[] b, int tolerance, boolean nanEqual) {
		return ArrayUtil.equalsWithTolerance(a, b, tolerance, nanEqual);
	}
}
