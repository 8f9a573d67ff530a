package com.zentaria.util.classes;

import java.util.logging.Logger;

/**
 * Logs the stack trace of the calling thread, for diagnosing how a code path was reached.
 */
public final class StackTraceUtil {

	private StackTraceUtil() {
	}

	/** Logs the current stack trace at the level; skipCaller: leave out this method's frame. */
	public static void logStackTrace(boolean skipCaller, CsAbstractPlugin.LogLevel level) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StringBuilder b = new StringBuilder("Stack trace of thread ").append(Thread.currentThread().getName());
		for (int i = skipCaller ? 3 : 2; i < trace.length; i++)
			b.append("\n\tat ").append(trace[i]);
		Logger.getLogger("com.zentaria").log(level.getLevel(), b.toString());
	}
}
