package com.zentaria.util.methods;

/** Complex numbers as text. */
public final class ComplexMethods {

	private ComplexMethods() {
	}

	/** re+im i, the imaginary part left out when zero and trim is set. */
	public static String format(double re, double im, String imagUnit, boolean trim) {
		return FlNumberUtil.formatComplex(re, im, imagUnit, false, trim, 15, true);
	}
}
