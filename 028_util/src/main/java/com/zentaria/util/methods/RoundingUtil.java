package com.zentaria.util.methods;

/** Rounding of values. */
public final class RoundingUtil {

	private RoundingUtil() {
	}

	/** The value rounded to the given number of significant digits; values below tolerance become 0. */
	public static double round(double value, int digits, double tolerance) {
		return FlNumberUtil.roundToDigits(value, digits, tolerance);
	}
}
