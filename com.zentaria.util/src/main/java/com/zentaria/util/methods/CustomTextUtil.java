package com.zentaria.util.methods;

/**
 * Text that an application's author writes for its about dialog, made into the HTML that the
 * dialog's title shows before its own text.
 */
public final class CustomTextUtil {

	private CustomTextUtil() {
	}

	/**
	 * The text with the HTML special characters escaped and each line ended by a line break, or
	 * null when there is no text.
	 */
	public static String format(String text) {
		if (text == null || text.trim().isEmpty())
			return null;
		StringBuilder b = new StringBuilder();
		for (String line : text.split("\r\n|\r|\n", -1)) {
			b.append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
			b.append("<br>");
		}
		return b.toString();
	}
}
