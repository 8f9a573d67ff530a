package com.zentaria.util.classes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Finds the help text of a model entity type in the help resource bundle com.zentaria.help.
 */
public final class HelpLookup {

	private static final String BUNDLE = "com.zentaria.help";

	private HelpLookup() {
	}

	/** The help text of the key, or null if there is none. */
	public static String lookup(String key) {
		if (key == null)
			return null;
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}
}
