/*
 * Answers whether s is in a by delegating to FlStringUtil.contains.
 */
package com.zentaria.util.methods;

/** String array helpers. */
public final class StringArrayMethods {

	private StringArrayMethods() {
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}
}
