/*
 * Array copies, differences and ranges are passed on to ArrayUtil; only the conversion of doubles
 * to ints is done here, rounding each value.
 */
package com.zentaria.util.methods;

/** Array helpers (see ArrayUtil). */
public final class FlArrayUtil {

	private FlArrayUtil() {
	}

	public static double[] copy(double[] a) {
		return ArrayUtil.copy(a);
	}

	public static double[][] copy(double[][] a) {
		return ArrayUtil.copy(a);
	}

	public static int[] copy(int[] a) {
		return ArrayUtil.copy(a);
	}

	public static int[][] copy(int[][] a) {
		return ArrayUtil.copy(a);
	}

	public static <T> T[] difference(T[] a, T[] b) {
		return ArrayUtil.difference(a, b);
	}

	public static int[] range(int start, int step, int end) {
		return ArrayUtil.range(start, step, end);
	}

	/** The values rounded to the nearest integer. */
	public static int[] toIntArray(double[] a) {
		int[] r = new int[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = (int) Math.round(a[i]);
		return r;
	}

	public static int[][] toIntMatrix(double[][] a) {
		int[][] r = new int[a.length][];
		// Each row is converted on its own, so ragged rows keep their own lengths.
		for (int i = 0; i < a.length; i++)
			r[i] = toIntArray(a[i]);
		return r;
	}
}
