package com.zentaria.util.methods;

/** HTML text. */
public final class HtmlUtil {

	private HtmlUtil() {
	}

	/** The text as HTML, the special characters escaped; line breaks as &lt;br&gt; when asked. */
	public static String toHtml(String s, boolean lineBreaks) {
		String t = FlStringUtil.xmlEscape(s, false);
		if (lineBreaks)
			t = t.replace("\n", "<br>");
		return "<html>" + t + "</html>";
	}
}
