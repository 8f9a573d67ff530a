/*
 * Delegates membership tests, matrix copies and number formatting for property values to
 * FlStringUtil, adding no logic of its own.
 */
package com.zentaria.util.methods;

/** Value helpers for properties. */
public final class ValueUtil {

	private ValueUtil() {
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	public static String[][] copyMatrix(String[][] a) {
		return FlStringUtil.copy(a);
	}

	public static String formatNumber(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String[] formatNumbers(double[] a) {
		return FlStringUtil.valueOf(a);
	}
}
