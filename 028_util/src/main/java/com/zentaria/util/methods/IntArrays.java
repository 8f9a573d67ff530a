package com.zentaria.util.methods;

/** Int array helpers (see ArrayUtil). */
public final class IntArrays {

	private IntArrays() {
	}

	public static int[] concat(int[][] a) {
		return ArrayUtil.concatInts(a);
	}

	public static int[] intersection(int[] a, int[] b) {
		return ArrayUtil.intersect(a, b);
	}

	public static int max(int[] a) {
		return ArrayUtil.max(a);
	}

	/** The integers from start to end in steps of step, as range gives them: of(0, 1, 3) is {0, 1, 2, 3}. */
	public static int[] of(int start, int step, int end) {
		return range(start, step, end);
	}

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
