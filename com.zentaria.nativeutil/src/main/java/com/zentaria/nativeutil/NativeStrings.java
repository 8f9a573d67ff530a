package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;

/**
 * Expression strings in the form the native expression engine reads them.
 */
public final class NativeStrings {

	private NativeStrings() {
	}

	/** The expression without whitespace outside strings. */
	public static String normalize(String expression) {
		return ExpressionUtil.normalize(expression);
	}

	/** A unit expression without whitespace. */
	public static String normalizeUnit(String unit) {
		return ExpressionUtil.normalize(unit);
	}

	/** The expression as the native engine takes it. */
	public static String toNative(String expression) {
		return ExpressionUtil.normalize(expression);
	}

	/** The expression as the native engine takes it. */
	public static String toNativeExpr(String expression) {
		return toNative(expression);
	}

	/** The expression simplified by the native engine. */
	public static String simplify(String expression) {
		return NativeUtil.simplify(expression);
	}

	/** The expression with its units converted; changed[0] tells whether anything changed. */
	public static String convertUnits(String expression, IUnitConverter converter, boolean[] changed) {
		return NativeUtil.convertUnits(expression, converter, changed);
	}

	/** The expression with its units converted; changed[0] tells whether anything changed. */
	public static String convertExpression(String expression, IUnitConverter converter, boolean[] changed) {
		return NativeUtil.convertUnits(expression, converter, changed);
	}
}
