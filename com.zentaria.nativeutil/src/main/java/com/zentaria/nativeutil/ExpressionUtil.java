package com.zentaria.nativeutil;

/**
 * Simplification of expressions, done by the native expression engine.
 */
public final class ExpressionUtil {

	private ExpressionUtil() {
	}

	public static String simplify(String expression) {
		return NativeUtil.simplify(expression);
	}
}
