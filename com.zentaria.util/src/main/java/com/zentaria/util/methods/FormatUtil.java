/*
 * Static wrappers that turn a double, or each entry of a double array or matrix, into text through
 * FlStringUtil.valueOf.
 */
package com.zentaria.util.methods;

/** Doubles as text (see FlStringUtil.valueOf). */
public final class FormatUtil {

	private FormatUtil() {
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String[] formatEach(double[] a) {
		return FlStringUtil.valueOf(a);
	}

	public static String[][] format(double[][] a) {
		return FlStringUtil.valueOf(a);
	}
}
