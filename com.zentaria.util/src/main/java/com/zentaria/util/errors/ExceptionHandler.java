package com.zentaria.util.errors;

import com.zentaria.util.logger.FlLogger;

/** Errors that are reported and not thrown on. */
public final class ExceptionHandler {

	private ExceptionHandler() {
	}

	public static void handle(Throwable t) {
		FlLogger.error(t);
	}
}
