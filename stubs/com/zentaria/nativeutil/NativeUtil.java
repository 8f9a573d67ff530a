/* Stand-in for the native expression engine (unit conversion and simplification of expressions are done by the native kernel, which is not part of this source): leaves expressions as they are and reports that nothing was converted. */
package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

public final class NativeUtil {

	private NativeUtil() {
	}

	/** Would convert the units of an expression; changed[0] tells whether anything changed. */
	public static String convertUnits(String expression, IUnitConverter converter, boolean[] changed) {
		if (changed != null && changed.length > 0)
			changed[0] = false;
		return expression;
	}

	/** Would simplify an expression. */
	public static String simplify(String expression) {
		return expression;
	}
}
