/*
 * Tests whether a char is one of the ASCII decimal digits '0' through '9'.
 */
package com.zentaria.util.methods;

/** Character tests. */
public final class CharMethods {

	private CharMethods() {
	}

	public static boolean isDigitChar(char c) {
		return c >= '0' && c <= '9';
	}
}
