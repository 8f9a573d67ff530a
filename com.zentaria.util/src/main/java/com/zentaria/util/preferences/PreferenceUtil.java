package com.zentaria.util.preferences;

/** Preferences that an administrator may lock. */
public final class PreferenceUtil {

	private PreferenceUtil() {
	}

	/** Whether the preference is locked: set by the system property cs.lock.&lt;key&gt;=true. */
	public static boolean isLocked(String key) {
		return Boolean.getBoolean("cs.lock." + key);
	}
}
