package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Unit conversion of expressions, done by the native expression engine.
 */
public final class ExpressionConverter {

	private ExpressionConverter() {
	}

	/** The expression with its units converted; changed[0] tells whether anything changed. */
	public static String convert(String expression, IUnitConverter converter, boolean[] changed) {
		return NativeUtil.convertUnits(expression, converter, changed);
	}
}
