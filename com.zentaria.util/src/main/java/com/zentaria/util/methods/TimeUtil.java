/*
 * Gives the current time as epoch milliseconds or as local-time text to the millisecond.
 */
package com.zentaria.util.methods;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time stamps. */
public final class TimeUtil {

	private TimeUtil() {
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String timestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
}
