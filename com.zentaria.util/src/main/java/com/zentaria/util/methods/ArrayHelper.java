/*
 * Tests string membership through ArrayUtil by equals; a null array contains nothing.
 */
package com.zentaria.util.methods;

/** Searching in arrays. */
public final class ArrayHelper {

	private ArrayHelper() {
	}

	public static boolean contains(String[] a, String s) {
		return ArrayUtil.contains(a, s);
	}
}
