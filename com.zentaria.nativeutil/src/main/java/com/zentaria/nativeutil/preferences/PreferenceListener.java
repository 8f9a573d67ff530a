package com.zentaria.nativeutil.preferences;

/**
 * A preference change listener for anonymous subclasses.
 */
public abstract class PreferenceListener implements PreferenceChangeListener {
}
