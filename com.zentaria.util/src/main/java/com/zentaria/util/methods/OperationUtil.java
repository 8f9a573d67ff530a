package com.zentaria.util.methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zentaria.util.classes.IntList;

/**
 * Array and label helpers of the operations: prefixed labels, index strings, string array edits.
 */
public final class OperationUtil {

	private OperationUtil() {
	}

	/** Each string with the prefix before it. */
	public static String[] prefix(String prefix, String[] strings) {
		String[] r = new String[strings.length];
		for (int i = 0; i < r.length; i++)
			r[i] = prefix + strings[i];
		return r;
	}

	/** Each object's string with the prefix before it. */
	public static String[] prefix(String prefix, Object[] objects) {
		String[] r = new String[objects.length];
		for (int i = 0; i < r.length; i++)
			r[i] = prefix + objects[i];
		return r;
	}

	public static String[] prefixAll(String prefix, String[] strings) {
		return prefix(prefix, strings);
	}

	public static String[] prefixEach(String prefix, String[] strings) {
		return prefix(prefix, strings);
	}

	/** The numbers as strings. */
	public static String[] toStrings(int[] values) {
		String[] r = new String[values.length];
		for (int i = 0; i < r.length; i++)
			r[i] = Integer.toString(values[i]);
		return r;
	}

	/** A copy of a string matrix, row by row. */
	public static String[][] toStringMatrix(String[][] m) {
		String[][] r = new String[m.length][];
		for (int i = 0; i < r.length; i++)
			r[i] = m[i].clone();
		return r;
	}

	/** The rows of a matrix one after another. */
	public static String[] flatten(String[][] m) {
		List<String> r = new ArrayList<String>();
		for (String[] row : m)
			r.addAll(Arrays.asList(row));
		return r.toArray(new String[0]);
	}

	public static String join(String[] strings, String separator) {
		return String.join(separator, strings);
	}

	public static boolean contains(Object[] a, Object value) {
		return indexOf(a, value) >= 0;
	}

	/** Whether the id's name is one of the names. */
	public static boolean matches(String[] names, Object id) {
		return id != null && contains(names, id.toString());
	}

	public static int indexOf(Object[] a, Object value) {
		if (a != null)
			for (int i = 0; i < a.length; i++)
				if (a[i] == null ? value == null : a[i].equals(value))
					return i;
		return -1;
	}

	/** The indices of all entries equal to the value. */
	public static int[] indicesOf(Object[] a, Object value) {
		IntList r = new IntList();
		for (int i = 0; i < a.length; i++)
			if (a[i] == null ? value == null : a[i].equals(value))
				r.add(i);
		return r.toArray();
	}

	public static boolean arrayEquals(Object[] a, Object[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean arraysEqual(Object[] a, Object[] b) {
		return Arrays.equals(a, b);
	}

	/** The array with the value put in at the index. */
	public static String[] insert(String[] a, String value, int index) {
		String[] r = new String[a.length + 1];
		System.arraycopy(a, 0, r, 0, index);
		r[index] = value;
		System.arraycopy(a, index, r, index + 1, a.length - index);
		return r;
	}

	/** The array without its entry at the index. */
	public static String[] removeAt(String[] a, int index) {
		String[] r = new String[a.length - 1];
		System.arraycopy(a, 0, r, 0, index);
		System.arraycopy(a, index + 1, r, index, a.length - index - 1);
		return r;
	}

	/** The array without the entries that are in remove. */
	public static String[] removeAll(String[] a, String[] remove) {
		List<String> r = new ArrayList<String>();
		for (String s : a)
			if (!contains(remove, s))
				r.add(s);
		return r.toArray(new String[0]);
	}

	/** Names of the columns of a matrix: the title and the column number, from 1. */
	public static String[] columnNames(int n, String title) {
		String[] r = new String[n];
		for (int i = 0; i < n; i++)
			r[i] = title + " (" + (i + 1) + ")";
		return r;
	}

	/** A 1-based index as it is shown. */
	public static String toIndexString(int index) {
		return Integer.toString(index);
	}

	public static String formatIndex(int index) {
		return Integer.toString(index);
	}

	/** The unit as labels show it: without surrounding whitespace, "1" where it is empty. */
	public static String formatUnit(String unit) {
		return unit == null || unit.trim().length() == 0 ? "1" : unit.trim();
	}

	public static String unitLabel(String unit) {
		return formatUnit(unit);
	}

	/** The number at the end of a tag, for example 3 for "rpt3"; 0 when there is none. */
	public static int trailingNumber(String tag) {
		int i = tag.length();
		while (i > 0 && Character.isDigit(tag.charAt(i - 1)))
			i--;
		return i == tag.length() ? 0 : Integer.parseInt(tag.substring(i));
	}
}
