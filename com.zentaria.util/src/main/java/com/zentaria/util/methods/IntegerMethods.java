/*
 * Formats an int as decimal text via String.valueOf, so -42 gives "-42".
 */
package com.zentaria.util.methods;

/** Integers as text. */
public final class IntegerMethods {

	private IntegerMethods() {
	}

	public static String format(int v) {
		return String.valueOf(v);
	}
}
