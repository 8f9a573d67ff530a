/*
 * Copies an int matrix row by row through ArrayUtil; null stays null.
 */
package com.zentaria.util.methods;

/** Copies of arrays. */
public final class ArrayCopyUtil {

	private ArrayCopyUtil() {
	}

	public static int[][] copy(int[][] a) {
		return ArrayUtil.copy(a);
	}
}
