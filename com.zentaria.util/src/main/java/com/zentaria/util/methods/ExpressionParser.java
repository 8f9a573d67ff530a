package com.zentaria.util.methods;

import com.zentaria.util.classes.exprparser.ExprParser;

/** Syntax check of expressions entered in tables. */
public final class ExpressionParser {

	private ExpressionParser() {
	}

	/** Throws when the expression (which may hold units) is not valid. */
	public static void parse(String expr) {
		ExprParser.check(expr, true, true);
	}
}
