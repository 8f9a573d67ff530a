package com.zentaria.util.methods;

/** Text helpers for widgets. */
public final class TextUtils {

	private TextUtils() {
	}

	/** The text of an HTML string without its tags; line breaks from &lt;br&gt; when asked. */
	public static String convertHtml(String s, boolean lineBreaks) {
		if (s == null || !s.trim().toLowerCase(java.util.Locale.ROOT).startsWith("<html>"))
			return s;
		String t = lineBreaks ? s.replaceAll("(?i)<br\\s*/?>", "\n") : s;
		t = t.replaceAll("<[^>]*>", "");
		return t.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}
}
