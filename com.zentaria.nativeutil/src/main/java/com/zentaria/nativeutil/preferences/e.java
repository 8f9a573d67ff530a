package com.zentaria.nativeutil.preferences;

/**
 * A preference change listener that names the preferences it follows.
 */
public interface e extends PreferenceChangeListener {
	String[] getPreferenceNames();
}
