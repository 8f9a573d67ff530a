package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Unit conversion of expressions, done by the native expression engine.
 */
public final class ExpressionUnits {

	private ExpressionUnits() {
	}

	public static String convert(String expression, IUnitConverter converter) {
		return NativeUtil.convertUnits(expression, converter, new boolean[1]);
	}
}
