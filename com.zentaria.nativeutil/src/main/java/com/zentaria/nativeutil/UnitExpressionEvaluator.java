package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Evaluates constant expressions with units, e.g. "1[mm]/1[m]", to numbers in the converter's unit system.
 */
public final class UnitExpressionEvaluator {

	private UnitExpressionEvaluator() {
	}

	/** The expression's value; changed[0] tells whether units were converted. */
	public static String evaluate(String expression, IUnitConverter converter, boolean[] changed) {
		return ExpressionEvaluator.evaluate(UnitExpressionConverter.convert(expression, converter, changed));
	}
}
