package com.zentaria.util.methods;

/** String helpers (see FlStringUtil). */
public final class StringMethods {

	private StringMethods() {
	}

	public static String join(String[] a, String sep) {
		return FlStringUtil.join(a, sep);
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	/** The string with n spaces in front. */
	public static String indent(int n, String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(' ');
		return sb.append(s).toString();
	}

	/** The part of s before the last sep, or s when it holds no sep; e.g. "run.class", "." gives "run". */
	public static String beforeLast(String s, String sep) {
		int i = s.lastIndexOf(sep);
		return i < 0 ? s : s.substring(0, i);
	}

	public static String[] filled(int n, String value) {
		return FlStringUtil.array(n, value);
	}

	public static String tagPrefix(String tag) {
		return FlStringUtil.removeTrailingDigits(tag);
	}

	/** The name of a numbered entity: its number as text. */
	public static String toName(int n) {
		return String.valueOf(n);
	}

	public static String valueOf(int n) {
		return String.valueOf(n);
	}

	/** The text as the renderer takes it: line breaks as \n only. */
	public static String toNativeString(String s) {
		return s == null ? "" : FlStringUtil.toPlatformIndependent(s);
	}

	/** Each name with the prefix before it. */
	public static String[] prefixNames(String prefix, String[] names) {
		String[] r = new String[names.length];
		for (int i = 0; i < names.length; i++)
			r[i] = prefix + names[i];
		return r;
	}
}
