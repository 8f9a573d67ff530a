package com.zentaria.util.debug;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.logger.FlLogger;

/** Messages for developers, logged only in development mode. */
public final class DevLog {

	private DevLog() {
	}

	public static void warn(String message) {
		if (SystemUtil.isDevelop())
			FlLogger.warning(message);
	}
}
