package com.zentaria.util.cluster;

/**
 * Whether work is spread over the processes of a cluster run, and how (the mode; 0 is the usual one).
 */
public final class ClusterSettings {

	private static boolean enabled = true;
	private static int mode;

	private ClusterSettings() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ClusterSettings.enabled = enabled;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		ClusterSettings.mode = mode;
	}
}
