package com.zentaria.nativeutil.preferences;

/**
 * Told when a preference changes.
 */
public interface PreferenceChangeListener {
	void preferenceChanged(String name, String value);
}
