package com.zentaria.systemutils;

/**
 * Signals that the model code raises at fixed points, such as the end of loading a physics design.
 * Their receiver is the native side of the process; the Java side has nothing to do for them.
 */
public final class SystemUtils {

	private SystemUtils() {
	}

	public static void signal(int code) {
	}
}
