package com.zentaria.util.methods;

/** Text encodings. */
public final class StringEncoder {

	private StringEncoder() {
	}

	/** The text with non-ASCII characters as backslash-u escapes. */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
			if (c > 127)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		return sb.toString();
	}
}
