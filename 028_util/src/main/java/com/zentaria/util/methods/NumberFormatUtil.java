package com.zentaria.util.methods;

/** Doubles as text. */
public final class NumberFormatUtil {

	private NumberFormatUtil() {
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}
}
