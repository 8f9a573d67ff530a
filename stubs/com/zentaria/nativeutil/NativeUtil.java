/* Stand-in for the native expression engine (unit conversion and simplification of expressions are done by the native kernel, which is not part of this source): converts only the units of plain numbers, and leaves the rest of an expression as it is. */
package com.zentaria.nativeutil;

import com.zentaria.util.interfaces.IUnitConverter;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NativeUtil {

	/** A plain number with its unit: "2.5[mm]". */
	private static final Pattern NUMBER_WITH_UNIT = Pattern.compile("(\\d+(?:\\.\\d*)?(?:[eE][-+]?\\d+)?)\\s*\\[([^\\[\\]]*)\\]");

	private NativeUtil() {
	}

	/**
	 * Converts the units of an expression: a plain number with a unit becomes the number in base
	 * units ("2[mm]" becomes "(2*0.001)"); a unit the converter does not know stays. changed[0]
	 * tells whether anything changed.
	 */
	public static String convertUnits(String expression, IUnitConverter converter, boolean[] changed) {
		Matcher m = NUMBER_WITH_UNIT.matcher(expression);
		StringBuilder out = new StringBuilder();
		boolean any = false;
		while (m.find()) {
			String unit = m.group(2).trim();
			Double scale = null;
			if (unit.isEmpty() || unit.equals("1"))
				scale = 1.0;
			else if (converter != null)
				try {
					scale = converter.convertUnit(unit)[1];
				} catch (RuntimeException e) {
					// not a unit the converter knows: the number keeps it
				}
			m.appendReplacement(out, Matcher.quoteReplacement(scale == null ? m.group()
					: "(" + m.group(1) + "*" + BigDecimal.valueOf(scale).toPlainString() + ")"));
			any |= scale != null;
		}
		m.appendTail(out);
		if (changed != null && changed.length > 0)
			changed[0] = any;
		return out.toString();
	}

	/** Would simplify an expression. */
	public static String simplify(String expression) {
		return expression;
	}
}
