/*
 * Turns a double into text by delegating to FlStringUtil.valueOf.
 */
package com.zentaria.util.methods;

/** Doubles as text. */
public final class NumberFormatter {

	private NumberFormatter() {
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}
}
