/*
 * Thin wrappers over Arrays.equals, clone and String.valueOf.
 */
package com.zentaria.util.methods;

import java.util.Arrays;

/** Small array and number helpers. */
public final class UtilMethods {

	private UtilMethods() {
	}

	public static boolean arraysEqual(String[] a, String[] b) {
		return Arrays.equals(a, b);
	}

	public static String[] copyOf(String[] a) {
		// The clone copies only the array, and the strings are shared.
		return a == null ? null : a.clone();
	}

	public static String intToString(int v) {
		return String.valueOf(v);
	}
}
