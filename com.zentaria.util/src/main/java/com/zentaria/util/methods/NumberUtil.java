package com.zentaria.util.methods;

/** Number formatting. */
public final class NumberUtil {

	private NumberUtil() {
	}

	/** The value with the given significant digits; below tolerance it is 0. */
	public static String format(double value, double tolerance, int digits) {
		return FlStringUtil.valueOf(FlNumberUtil.roundToDigits(value, digits, tolerance));
	}
}
