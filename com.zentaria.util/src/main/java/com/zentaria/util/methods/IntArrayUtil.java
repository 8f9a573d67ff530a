/*
 * Static int array helpers; all but of forward their arguments unchanged to ArrayUtil.
 */
package com.zentaria.util.methods;

/** Int array helpers (see ArrayUtil). */
public final class IntArrayUtil {

	private IntArrayUtil() {
	}

	public static boolean contains(int[] a, int v) {
		return ArrayUtil.contains(a, v);
	}

	public static int[] intersect(int[] a, int[] b) {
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

	public static int[] range(int start, int step, int end) {
		return ArrayUtil.range(start, step, end);
	}
}
