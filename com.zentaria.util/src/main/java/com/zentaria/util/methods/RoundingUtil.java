package com.zentaria.util.methods;

/** Rounding of values. */
public final class RoundingUtil {

	private RoundingUtil() {
	}

	/** The value rounded to the given number of significant digits; values below tolerance become 0. */
	public static double round(double value, int digits, double tolerance) {
		return FlNumberUtil.roundToDigits(value, digits, tolerance);
	}

	/** The multiple of step nearest to the value. */
	public static double roundTo(double value, double step) {
		return Math.round(value / step) * step;
	}
}
