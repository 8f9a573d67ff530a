package com.zentaria.application.util;

import com.zentaria.model.dbimodel.application.AppFeature;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Texts of a running application: a text may show values of the application's variables. */
public final class AppTextUtil {

	/** eval(name) in a text stands for the value of the variable name. */
	private static final Pattern EVAL = Pattern.compile("eval\\(\\s*([^()]*?)\\s*\\)");

	private AppTextUtil() {
	}

	/**
	 * The text with each eval(name) replaced by the value of the application's variable name; a
	 * name that is no variable, or a text without an application, stays as it is.
	 */
	public static String evaluate(AppFeature appFeature, String text) {
		if (text == null || appFeature == null) {
			return text;
		}
		Matcher m = EVAL.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			String value = appFeature.hasProperty(name) ? appFeature.getString(name) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
