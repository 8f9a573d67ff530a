/*
 * Builds, copies, compares and joins String arrays and matrices, some with java.util.Arrays and
 * String.join and the rest through FlStringUtil, several under two names such as contains and
 * containsString.
 */
package com.zentaria.util.methods;

import java.util.Arrays;

/** String array helpers (see FlStringUtil). */
public final class StringArrayUtil {

	private StringArrayUtil() {
	}

	/**
	 * The new outer array is one longer than m and its last slot holds row itself; the inner rows
	 * are shared with m, so a 2-row m gives 3 rows.
	 */
	public static String[][] appendRow(String[][] m, String[] row) {
		String[][] r = Arrays.copyOf(m, m.length + 1);
		r[m.length] = row;
		return r;
	}

	/** A matrix of the given size with every cell set to value. */
	public static String[][] create(int rows, int columns, String value) {
		// Each row is a distinct array, so filling or later changing one row leaves the others
		// alone.
		String[][] r = new String[rows][columns];
		for (String[] row : r)
			Arrays.fill(row, value);
		return r;
	}

	/** The rows of m from row first on. */
	public static String[][] rowsFrom(String[][] m, int first) {
		// A first equal to m.length gives an empty matrix, and the returned rows are the same
		// arrays as in m.
		return Arrays.copyOfRange(m, first, m.length);
	}

	public static String[] concat(String[] a, String[] b) {
		return FlStringUtil.concatArrays(a, b);
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	public static boolean containsString(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	public static String[][] removeRows(String[][] m, int[] rows) {
		return FlStringUtil.removeRows(m, rows);
	}

	public static String[] copy(String[] a) {
		return FlStringUtil.copy(a);
	}

	public static String[] copyArray(String[] a) {
		return FlStringUtil.copy(a);
	}

	public static String[][] copyMatrix(String[][] a) {
		return FlStringUtil.copy(a);
	}

	public static String formatDouble(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static int indexOf(String[] a, String s) {
		return FlStringUtil.indexOf(a, s);
	}

	public static boolean isEqual(String[] a, String[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean isEqual(String[][] a, String[][] b) {
		// deepEquals compares the rows element by element, while Arrays.equals would only compare
		// the row references.
		return Arrays.deepEquals(a, b);
	}

	public static String join(String[] a, String sep) {
		return String.join(sep, a);
	}

	public static java.util.List<String> prefixAll(String prefix, String[] a) {
		return Arrays.asList(FlStringUtil.prepend(prefix, a));
	}

	/** A name made a variable name: its letters, digits and underscores (FlStringUtil.getVarNameFromSymbol). */
	public static String toVariableName(String name) {
		return FlStringUtil.getVarNameFromSymbol(name);
	}
}
