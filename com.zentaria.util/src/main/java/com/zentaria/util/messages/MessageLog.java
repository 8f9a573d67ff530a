package com.zentaria.util.messages;

import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlLocale;

/** Messages for the user's message log. */
public final class MessageLog {

	private MessageLog() {
	}

	/** Logs the localized message of the key. */
	public static void log(String key) {
		FlLogger.log(FlLocale.getString(key));
	}
}
