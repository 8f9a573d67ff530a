package com.zentaria.util.classes;

/**
 * Whether code completion is available; it is enabled once its data has been loaded.
 */
public final class CompletionSupport {

	private static volatile boolean enabled;

	private CompletionSupport() {
	}

	public static void enable() {
		enabled = true;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
