package com.zentaria.util.renderer;

import java.util.Arrays;

import com.zentaria.util.logger.FlLogger;

/** The renderer's log, by the kind of content a message is about. */
public final class RenderLogger {

	/** What a message is about. */
	public enum ContentType {
		Widget, Drawing, VIEW
	}

	private RenderLogger() {
	}

	/** A debug message with its values. */
	public static void log(ContentType type, String message, Object[] values) {
		FlLogger.debug(type + ": " + message + (values.length == 0 ? "" : " " + Arrays.toString(values)));
	}

	public static void warn(ContentType type, String message) {
		FlLogger.warning(type + ": " + message);
	}
}
