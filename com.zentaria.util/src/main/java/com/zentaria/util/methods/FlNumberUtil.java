package com.zentaria.util.methods;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Number formatting and rounding. A display format is a set of flags: the precision in the
 * low four bits, one {@link Notation} and one {@link ExpFormat}.
 */
public final class FlNumberUtil {

	/** How a number is written. */
	public enum Notation {
		DECIMAL(0x10), SCIENTIFIC(0x20), ENGINEERING(0x40), AUTO(0x80);

		private final int flag;

		Notation(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}
	}

	/** How an exponent is written. */
	public enum ExpFormat {
		E(0x000), POWER(0x100), SUPERSCRIPT(0x200);

		private final int flag;

		ExpFormat(int flag) {
			this.flag = flag;
		}

		public int getFlag() {
			return flag;
		}
	}

	/** How a complex number is written. */
	public enum ComplexNotation {
		RECTANGULAR, POLAR
	}

	private FlNumberUtil() {
	}

	public static boolean isInteger(double v) {
		return v == Math.rint(v) && Math.abs(v) <= Integer.MAX_VALUE;
	}

	/** Whether the value is a finite number. */
	public static boolean isValid(double v) {
		return !Double.isNaN(v) && !Double.isInfinite(v);
	}

	public static long round(double v) {
		return Math.round(v);
	}

	/** The value with the given number of significant digits; 0 when its size is below tolerance. */
	public static double roundToDigits(double v, int digits, double tolerance) {
		if (Math.abs(v) < tolerance || v == 0 || Double.isNaN(v) || Double.isInfinite(v))
			return Math.abs(v) < tolerance ? 0 : v;
		return new BigDecimal(v).round(new MathContext(Math.max(1, digits))).doubleValue();
	}

	/** Rounds each value in place as {@link #roundToDigits}; gives the array. */
	public static double[] roundToPrecision(double[] values, int digits, double tolerance) {
		for (int i = 0; i < values.length; i++)
			values[i] = roundToDigits(values[i], digits, tolerance);
		return values;
	}

	public static String format(double v, int precision) {
		return format(v, precision, true);
	}

	/** The value with precision significant digits, trailing zeros dropped when trim is set. */
	public static String format(double v, int precision, boolean trim) {
		if (Double.isNaN(v) || Double.isInfinite(v))
			return String.valueOf(v);
		String s = String.format(Locale.ROOT, "%." + Math.max(1, precision) + "g", v);
		if (trim) {
			int e = s.indexOf('e');
			String mant = e < 0 ? s : s.substring(0, e);
			String exp = e < 0 ? "" : s.substring(e);
			if (mant.contains("."))
				mant = mant.replaceAll("0+$", "").replaceAll("\\.$", "");
			if (!exp.isEmpty())
				exp = "E" + Integer.parseInt(exp.substring(1));
			s = mant + exp;
		}
		return s;
	}

	/** The value rounded as {@link #roundToDigits} and written with that many digits. */
	public static String format(double v, int precision, double tolerance) {
		return format(roundToDigits(v, precision, tolerance), precision, true);
	}

	/** The value with full (15 digit) precision in the given notation. */
	public static String formatFull(double v, Notation notation) {
		return format(v, 15, notation);
	}

	/** The value with precision significant digits in the notation. */
	public static String format(double v, int precision, Notation notation) {
		if (!isValid(v))
			return String.valueOf(v);
		switch (notation) {
			case SCIENTIFIC:
				return String.format(Locale.ROOT, "%." + Math.max(0, precision - 1) + "e", v);
			case DECIMAL:
				return new BigDecimal(v).round(new MathContext(Math.max(1, precision))).stripTrailingZeros().toPlainString();
			case ENGINEERING:
				return new BigDecimal(v).round(new MathContext(Math.max(1, precision))).stripTrailingZeros().toEngineeringString();
			default:
				return format(v, precision, true);
		}
	}

	/** A complex number in the notation, its parts in the number notation. */
	public static String formatComplex(double re, double im, String imagUnit, boolean full, boolean suppressTrivial, int precision,
			boolean trim, Notation notation, ComplexNotation complexNotation) {
		if (complexNotation == ComplexNotation.POLAR)
			return format(Math.hypot(re, im), precision, notation) + "*exp(" + format(Math.atan2(im, re), precision, notation) + imagUnit + ")";
		if (suppressTrivial && im == 0)
			return format(re, precision, notation);
		String imag = format(Math.abs(im), precision, notation) + imagUnit;
		return format(re, precision, notation) + (im < 0 ? "-" : "+") + imag;
	}

	public static String formatNumber(double v, int precision, boolean trim) {
		return format(v, precision, trim);
	}

	/**
	 * A complex number as "re+im i" (or "abs*exp(arg i)" when polar); a zero imaginary (or real)
	 * part is left out when suppressTrivial is set.
	 */
	public static String formatComplex(double re, double im, String imagUnit, boolean polar, boolean suppressTrivial,
			int precision, boolean trim) {
		if (polar) {
			String abs = format(Math.hypot(re, im), precision, trim);
			return abs + "*exp(" + format(Math.atan2(im, re), precision, trim) + imagUnit + ")";
		}
		if (suppressTrivial && im == 0)
			return format(re, precision, trim);
		String imag = format(Math.abs(im), precision, trim) + imagUnit;
		if (suppressTrivial && re == 0)
			return (im < 0 ? "-" : "") + imag;
		return format(re, precision, trim) + (im < 0 || im == 0 && 1 / im < 0 ? "-" : "+") + imag;
	}

	/** A duration in milliseconds: as the format's pattern (%s seconds) when given, else "N s". */
	public static String formatTime(long millis, String format, IUnitConverter converter) {
		String seconds = format(millis / 1000.0, 4, true);
		return format == null || format.isEmpty() ? seconds + " s" : String.format(format, seconds);
	}

	/** A step between from and to that gives about the given number of steps, rounded to 1, 2 or 5 times a power of ten. */
	public static double getStepSize(double from, double to, int steps) {
		double raw = Math.abs(to - from) / Math.max(1, steps);
		if (raw == 0)
			return 1;
		double p = Math.pow(10, Math.floor(Math.log10(raw)));
		double m = raw / p;
		return (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
	}

	/** from, from+step, ... up to to (inclusive within rounding). */
	public static double[] getRange(double from, double to, double step) {
		int n = (int) Math.floor((to - from) / step + 1e-9) + 1;
		double[] r = new double[Math.max(1, n)];
		for (int i = 0; i < r.length; i++)
			r[i] = from + i * step;
		return r;
	}
}
