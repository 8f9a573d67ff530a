package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Unit conversion of expressions, done by the native expression engine.
 */
public final class ExpressionTranslator {

	private ExpressionTranslator() {
	}

	/** The expression with its units converted; changed[0] tells whether anything changed. */
	public static String translate(String expression, IUnitConverter converter, boolean[] changed) {
		return NativeUtil.convertUnits(expression, converter, changed);
	}
}
