package com.zentaria.util.methods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Localized texts. A key reads "Some_text_X_and_Y#arg1#arg2": the text is looked up in the
 * string (or error) bundle, else made from the key, and the arguments take the places of X, Y, Z (or, where the text has none, x, y, z).
 * A key starting with "#" is literal text.
 */
public final class FlLocale {

	private static final String STRINGS = "com.zentaria.util.resources.strings";
	private static final String ERRORS = "com.zentaria.util.resources.errors";
	private static final String[] MARKS = {"X", "Y", "Z", "W"};
	/** A key's sense: a word in brackets right after a word of the key (Export[noun], Plot_x[verb]). */
	private static final Pattern SENSE = Pattern.compile("(?<=[A-Za-z])\\[[A-Za-z][A-Za-z_/-]*\\]");

	private static Locale locale = Locale.getDefault();

	private FlLocale() {
	}

	public static Locale getLocale() {
		return locale;
	}

	public static String getLocaleName() {
		return locale.toString();
	}

	/** Reads the default locale again. */
	public static void refreshLocale() {
		locale = Locale.getDefault();
	}

	public static Locale[] getAvailableLocales() {
		List<Locale> r = new ArrayList<Locale>();
		r.add(Locale.ENGLISH);
		for (Locale l : Locale.getAvailableLocales())
			if (!l.equals(Locale.ENGLISH) && l.getCountry().isEmpty() && lookup(STRINGS, "", l, false) != null)
				r.add(l);
		return r.toArray(new Locale[0]);
	}

	private static String lookup(String bundle, String key, Locale l, boolean exact) {
		try {
			ResourceBundle b = ResourceBundle.getBundle(bundle, l);
			if (exact && !b.getLocale().getLanguage().equals(l.getLanguage()))
				return null;
			return b.containsKey(key) ? b.getString(key) : null;
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * The bundle's text of the key; else the key's words: its underscores as spaces, without the
	 * senses in brackets that tell keys of one word apart (Component[model]: Component). A text with
	 * spaces is no key and stays.
	 */
	private static String text(String bundle, String key, Locale l) {
		String t = lookup(bundle, key, l, false);
		return t != null ? t : key.matches("\\S+") ? SENSE.matcher(key).replaceAll("").replace('_', ' ') : key;
	}

	private static String format(String bundle, String key, Locale l) {
		if (key == null)
			return null;
		if (key.startsWith("#"))
			return key.substring(1);
		String[] parts = key.split("#", -1);
		String t = text(bundle, parts[0], l);
		for (int i = 1; i < parts.length; i++) {
			String mark = "\\b" + (i - 1 < MARKS.length ? MARKS[i - 1] : "-") + "\\b";
			if (!Pattern.compile(mark).matcher(t).find())
				mark = mark.toLowerCase(Locale.ENGLISH);
			if (Pattern.compile(mark).matcher(t).find())
				t = t.replaceFirst(mark, Matcher.quoteReplacement(parts[i]));
			else
				t = t + " " + parts[i];
		}
		return t;
	}

	public static String getString(String key) {
		return format(STRINGS, key, locale);
	}

	public static String[] getString(String[] keys) {
		String[] r = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
			r[i] = getString(keys[i]);
		return r;
	}

	/** The text of key; as a label (first letter capital) when asked. */
	public static String getString(String key, boolean label) {
		String t = getString(key);
		return label ? FlStringUtil.capitalize(t) : t;
	}

	public static String getString(String key, boolean label, boolean english) {
		String t = english ? getEnglishString(key) : getString(key);
		return label ? FlStringUtil.capitalize(t) : t;
	}

	public static String getErrorString(String key) {
		return format(ERRORS, key, locale);
	}

	public static String getEnglishString(String key) {
		return format(STRINGS, key, Locale.ENGLISH);
	}

	public static boolean hasEnglishResource(String key) {
		return lookup(STRINGS, key, Locale.ENGLISH, false) != null;
	}

	public static boolean hasAnyOfCurrentOrEnglishResource(String key, boolean englishOnly) {
		return hasEnglishResource(key) || !englishOnly && lookup(STRINGS, key, locale, true) != null;
	}

	public static String getAnyOfCurrentOrEnglishString(String key, boolean englishOnly) {
		return englishOnly ? getEnglishString(key) : getString(key);
	}

	public static String getTooltipResource(String key) {
		return getString(key + "_tooltip");
	}

	/** The text after a '%' localized; the part before it is kept. */
	public static String localizeAfterPercent(String s) {
		int i = s.indexOf('%');
		return i < 0 ? s : s.substring(0, i) + getString(s.substring(i + 1));
	}

	/** Drops a trailing "[...]" description meant for internal use. */
	public static String removeInternalDescription(String s) {
		return s == null ? null : s.replaceAll("\\s*\\[[^\\]]*\\]$", "");
	}

	/** Protects a text that goes into a message key: '#' would start a new argument. */
	public static String encode(String s) {
		return s == null ? null : s.replace("#", "\\#");
	}

	public static String capitalize(String s) {
		return s == null || s.isEmpty() ? s : s.substring(0, 1).toUpperCase(locale) + s.substring(1);
	}

	/** The current date and time as text. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(new Date());
	}

	/** The mnemonic of a text: the character after '&amp;'; null when there is none. */
	public static Character getMnemonic(String text) {
		int i = text == null ? -1 : text.indexOf('&');
		return i < 0 || i + 1 >= text.length() ? null : Character.valueOf(text.charAt(i + 1));
	}
}
