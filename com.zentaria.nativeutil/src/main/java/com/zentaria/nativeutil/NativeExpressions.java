package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Unit conversion of expressions, done by the native expression engine.
 */
public final class NativeExpressions {

	private NativeExpressions() {
	}

	/** The expression with its units converted; changed[0] tells whether anything changed. */
	public static String convertUnits(String expression, IUnitConverter converter, boolean[] changed) {
		return NativeUtil.convertUnits(expression, converter, changed);
	}
}
