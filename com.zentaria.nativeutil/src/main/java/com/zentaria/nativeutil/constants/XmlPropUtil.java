/*
 * Makes strings safe to write inside bracketed lists and undoes that on reading. The overloads for
 * arrays and matrices run the single-string methods on each element into new arrays, and the other
 * named variants only forward to those overloads.
 */
package com.zentaria.nativeutil.constants;

/**
 * Escaping of string values written as bracketed lists ("[a, b]") in model XML: backslash,
 * comma and brackets are escaped with a backslash, and null is written as a text of its own.
 */
public final class XmlPropUtil {

	/** Texts that stand for values that have no text of their own. */
	public enum XmlEscape {
		/**
		 * The leading backslash keeps this text apart from any escaped real string. A real string
		 * "\null" escapes to "\\null".
		 */
		NULL("\\null");

		/**
		 * Another name for NULL.
		 */
		public static final XmlEscape NULL_VALUE = NULL;

		private final String text;

		XmlEscape(String text) {
			this.text = text;
		}

		public String text() {
			return text;
		}

		public String getText() {
			return text;
		}
	}

	private XmlPropUtil() {
	}

	/**
	 * Each of the four special characters gets a backslash in front. For example, "a,[b]" becomes
	 * "a\,\[b\]".
	 */
	public static String escape(String s) {
		if (s == null)
			return XmlEscape.NULL.text();
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\\' || c == ',' || c == '[' || c == ']')
				sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	public static String unescape(String s) {
		// Only an exact match of the null text maps back to null. An escaped real string never
		// matches it, so a round trip through escape and unescape keeps both null and that string.
		if (s == null || s.equals(XmlEscape.NULL.text()))
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A backslash makes the next character literal, so "a\,b" gives "a,b". A lone trailing
			// backslash is kept.
			if (c == '\\' && i + 1 < s.length())
				c = s.charAt(++i);
			sb.append(c);
		}
		return sb.toString();
	}

	public static String[] escape(String[] values) {
		String[] r = new String[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = escape(values[i]);
		return r;
	}

	public static String[] unescape(String[] values) {
		String[] r = new String[values.length];
		for (int i = 0; i < values.length; i++)
			r[i] = unescape(values[i]);
		return r;
	}

	/**
	 * The outer array and each row are new. Null rows are not allowed.
	 */
	public static String[][] escape(String[][] values) {
		String[][] r = new String[values.length][];
		for (int i = 0; i < values.length; i++)
			r[i] = escape(values[i]);
		return r;
	}

	public static String[][] unescape(String[][] values) {
		String[][] r = new String[values.length][];
		for (int i = 0; i < values.length; i++)
			r[i] = unescape(values[i]);
		return r;
	}

	public static String[] escapeArray(String[] values) {
		return escape(values);
	}

	public static String[] unescapeArray(String[] values) {
		return unescape(values);
	}

	public static String[][] escapeMatrix(String[][] values) {
		return escape(values);
	}

	public static String[][] unescapeMatrix(String[][] values) {
		return unescape(values);
	}

	public static String[] encodeValues(String[] values) {
		return escape(values);
	}

	public static String[] decodeValues(String[] values) {
		return unescape(values);
	}

	public static String[][] toXmlMatrix(String[][] values) {
		return escape(values);
	}

	public static String[][] fromXmlMatrix(String[][] values) {
		return unescape(values);
	}
}
