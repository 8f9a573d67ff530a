/*
 * Turns a double, an array or a matrix of doubles into text by handing it to the matching
 * FlStringUtil.valueOf.
 */
package com.zentaria.util.methods;

/** Doubles as text (see FlStringUtil.valueOf). */
public final class DoubleFormat {

	private DoubleFormat() {
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String[] formatArray(double[] a) {
		return FlStringUtil.valueOf(a);
	}

	public static String[][] format(double[][] a) {
		return FlStringUtil.valueOf(a);
	}
}
