/*
 * Static int array helpers; all but of forward to ArrayUtil, some under other names.
 */
package com.zentaria.util.methods;

/** Int array helpers (see ArrayUtil). */
public final class IntArrays {

	private IntArrays() {
	}

	public static int[] concat(int[][] a) {
		return ArrayUtil.concatInts(a);
	}

	/**
	 * Delegates to ArrayUtil.intersect.
	 */
	public static int[] intersection(int[] a, int[] b) {
		return ArrayUtil.intersect(a, b);
	}

	public static int max(int[] a) {
		return ArrayUtil.max(a);
	}

	/**
	 * Returns the varargs array itself, so an int[] passed in comes back as that same object.
	 */
	public static int[] of(int... values) {
		return values;
	}

	/**
	 * Delegates to ArrayUtil.addScalar.
	 */
	public static int[] offset(int[] a, int s) {
		return ArrayUtil.addScalar(a, s);
	}

	public static int[] range(int start, int step, int end) {
		return ArrayUtil.range(start, step, end);
	}

	public static int[] subArray(int[] a, int from, int to) {
		return ArrayUtil.subArray(a, from, to);
	}
}
