package com.zentaria.nativeutil;

import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.exceptions.FlException;

/**
 * Evaluates constant expressions to numbers; other expressions are kept as they are.
 */
public final class ExpressionEvaluator {

	private ExpressionEvaluator() {
	}

	public static String evaluate(String expression) {
		try {
			return ParseUtil.toString(ParseUtil.evalDouble(expression));
		} catch (FlException e) {
			return expression;
		}
	}
}
