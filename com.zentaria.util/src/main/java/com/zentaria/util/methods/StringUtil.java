package com.zentaria.util.methods;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

/** String helpers (see FlStringUtil). */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean contains(String[] a, String s) {
		return FlStringUtil.contains(a, s);
	}

	public static String[] copy(String[] a) {
		return FlStringUtil.copy(a);
	}

	public static String[][] copy(String[][] a) {
		return FlStringUtil.copy(a);
	}

	public static boolean equalsNullSafe(String a, String b) {
		return Objects.equals(a, b);
	}

	public static boolean isEqual(String a, String b) {
		return Objects.equals(a, b);
	}

	public static String format(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String format(int v) {
		return String.valueOf(v);
	}

	public static String[] formatArray(double[] a) {
		return FlStringUtil.valueOf(a);
	}

	public static String[] formatArray(int[] a) {
		return FlStringUtil.valueOf(a);
	}

	public static String[][] formatMatrix(double[][] a) {
		return FlStringUtil.valueOf(a);
	}

	public static String formatDouble(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String formatNumber(double v) {
		return FlStringUtil.valueOf(v);
	}

	public static String valueOf(int v) {
		return String.valueOf(v);
	}

	/** A unit written with its degree and ohm signs: "deg" as the degree sign, "ohm" as the ohm sign. */
	public static String formatUnit(String unit) {
		return unit == null ? null : unit.replace("deg", "\u00b0").replace("ohm", "\u2126");
	}

	/** The file name, without its extension unless withExtension. */
	public static String getBaseName(File f, boolean withExtension) {
		return FlStringUtil.getFileName(f, !withExtension);
	}

	/** The extension of the file name, or null when it has none. */
	public static String getExtension(File f) {
		String e = FlStringUtil.getExtension(f);
		return e.isEmpty() ? null : e;
	}

	/** Whether the two arrays have a common element. */
	public static boolean intersects(String[] a, String[] b) {
		return FlStringUtil.containsAny(a, b);
	}

	public static boolean isValidIdentifier(String s) {
		return FlStringUtil.checkValidTag(s);
	}

	public static boolean isValidName(String s) {
		return FlStringUtil.checkValidTag(s);
	}

	public static boolean isValidVariableName(String s) {
		return FlStringUtil.isVariableName(s);
	}

	/** The part of s before the first sep, or s when it holds no sep; e.g. "icon.png", "." gives "icon". */
	/** The last part of a scoped name, e.g. "T" of "comp1.ht.T". */
	public static String baseName(String name) {
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/** The scope of a scoped name with its dot, e.g. "comp1.ht." of "comp1.ht.T"; "" when it has none. */
	public static String scopeOf(String name) {
		return name.substring(0, name.lastIndexOf('.') + 1);
	}

	public static String substringBefore(String s, String sep) {
		int i = s.indexOf(sep);
		return i < 0 ? s : s.substring(0, i);
	}

	public static String join(String[] a) {
		return String.join("", a);
	}

	public static String join(String[] a, String sep) {
		return String.join(sep, a);
	}

	/** The text in double quotes, with quotes and backslashes escaped. */
	public static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		FlStringUtil.appendJavaStringValue(sb, s);
		return sb.append('"').toString();
	}

	public static String removeTrailingDigits(String s) {
		return FlStringUtil.removeTrailingDigits(s);
	}

	public static String[] split(String s, char c) {
		return FlStringUtil.split(s, c, false);
	}

	public static String[] split(String s, char c, boolean trim) {
		return FlStringUtil.split(s, c, trim);
	}

	public static String[] toUpperCase(String[] a) {
		return FlStringUtil.toUpperCase(a);
	}

	/** s with each marker replaced by the character c; null for null. */
	public static String replaceMarker(String s, String marker, char c) {
		return s == null ? null : s.replace(marker, String.valueOf(c));
	}

	/** suffix after each element; null for null. */
	public static String[] addSuffix(String suffix, String[] a) {
		return a == null ? null : Arrays.stream(a).map(s -> s + suffix).toArray(String[]::new);
	}

	public static String toXmeshName(String s) {
		return FlStringUtil.getXmeshVarName(s);
	}

	/** A variable name as the native kernel's field lists take it (its xmesh name). */
	public static String escape(String s) {
		return toXmeshName(s);
	}

	/** A scoped variable name as the native kernel's element strings take it (its xmesh name). */
	public static String quoteName(String s) {
		return toXmeshName(s);
	}
}
