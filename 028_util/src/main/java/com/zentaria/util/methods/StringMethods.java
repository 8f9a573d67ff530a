package com.zentaria.util.methods;

/** String helpers (see FlStringUtil). */
public final class StringMethods {

	private StringMethods() {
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
}
