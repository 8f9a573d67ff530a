package com.zentaria.nativeutil.app;

import com.zentaria.systemutils.SystemUtil;

/**
 * The mode this program runs in: a standalone application, or a server.
 */
public final class AppMode {

	private static volatile boolean serverMode;

	private AppMode() {
	}

	public static boolean isStandaloneApplication() {
		return SystemUtil.isStandaloneThickApplication();
	}

	public static void enableServerMode() {
		serverMode = true;
	}

	public static boolean isServerMode() {
		return serverMode;
	}
}
