/*
 * Decimal text of an int through String.valueOf; negatives get a leading minus.
 */
package com.zentaria.util.methods;

/** Integers as text. */
public final class IntStrings {

	private IntStrings() {
	}

	public static String valueOf(int v) {
		return String.valueOf(v);
	}
}
