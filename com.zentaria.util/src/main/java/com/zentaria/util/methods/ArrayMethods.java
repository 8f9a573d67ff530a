package com.zentaria.util.methods;

import java.util.Collection;

/** Array helpers (see ArrayUtil). */
public final class ArrayMethods {

	private ArrayMethods() {
	}

	public static <T> boolean contains(T[] a, Object v) {
		return ArrayUtil.contains(a, v);
	}

	public static boolean containsInt(int[] a, int v) {
		return ArrayUtil.contains(a, v);
	}

	public static boolean equalArrays(Object[] a, Object[] b) {
		return ArrayUtil.arraysEqual(a, b);
	}

	public static double[] filled(int n, double v) {
		return ArrayUtil.filled(n, v);
	}

	public static boolean isAllZero(double[] a) {
		return ArrayUtil.isAllZero(a);
	}

	public static int max(int[] a) {
		return ArrayUtil.max(a);
	}

	/** The largest value of a double[] or int[]. */
	public static double max(Object a) {
		return a instanceof int[] ? ArrayUtil.max((int[]) a) : ArrayUtil.max((double[]) a);
	}

	/** A copy of a String[] (null stays null). */
	public static String[] copyStrings(Object a) {
		return a == null ? null : ((String[]) a).clone();
	}

	/** A copy of a String[][] (null stays null). */
	public static String[][] copyStringMatrix(Object a) {
		return a == null ? null : ArrayUtil.deepCopy((String[][]) a);
	}

	/** Adds each value of a to the collection. */
	public static void addAll(Collection<Integer> to, int[] a) {
		for (int v : a)
			to.add(v);
	}

	/** The first element of a. */
	public static int first(int[] a) {
		return a[0];
	}
}
