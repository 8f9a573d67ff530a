package com.zentaria.util.methods;

import com.zentaria.util.classes.exprparser.ExprParser;

/** Syntax check of expressions entered in tables. */
public final class ExpressionEvaluator {

	private ExpressionEvaluator() {
	}

	/** Throws when the expression (which may hold units) is not valid. */
	public static void evaluate(String expr) {
		ExprParser.check(expr, true, true);
	}
}
