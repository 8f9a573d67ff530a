package com.zentaria.nativeutil.preferences;

/**
 * A preference change listener that names the preferences it follows.
 */
public interface NamedPreferenceChangeListener extends PreferenceChangeListener {
	String[] getPreferenceNames();
}
