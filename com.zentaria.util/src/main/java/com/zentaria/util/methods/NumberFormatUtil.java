package com.zentaria.util.methods;

/** Doubles as text. */
public final class NumberFormatUtil {

	private NumberFormatUtil() {
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}

	/** Rounded to the given number of significant digits. */
	public static String format(double v, int precision) {
		if (Double.isNaN(v) || Double.isInfinite(v))
			return format(v);
		return format(new java.math.BigDecimal(v).round(new java.math.MathContext(precision)).doubleValue());
	}
}
