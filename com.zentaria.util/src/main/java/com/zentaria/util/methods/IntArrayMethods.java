/*
 * Static int array helpers that forward their arguments unchanged to ArrayUtil and keep no state.
 */
package com.zentaria.util.methods;

/** Int array helpers (see ArrayUtil). */
public final class IntArrayMethods {

	private IntArrayMethods() {
	}

	public static int[] addScalar(int[] a, int s) {
		return ArrayUtil.addScalar(a, s);
	}

	public static int[] difference(int[] a, int[] b) {
		return ArrayUtil.difference(a, b);
	}

	/**
	 * Named intersection, but calls ArrayUtil.intersect.
	 */
	public static int[] intersection(int[] a, int[] b) {
		return ArrayUtil.intersect(a, b);
	}
}
