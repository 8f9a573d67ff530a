package com.zentaria.util.methods;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Information on the running session. */
public final class SessionInfo {

	private SessionInfo() {
	}

	private static final long START = System.currentTimeMillis();

	/** When the session started. */
	public static String getTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(START));
	}

	/** The user and Java runtime of the session. */
	public static String getDescription() {
		return System.getProperty("user.name") + ", Java " + System.getProperty("java.version");
	}
}
