package com.zentaria.util.classes;

import java.util.Map;
import java.util.logging.Logger;

/**
 * Logs the stacks of all threads, for diagnosing a hang.
 */
public final class ThreadDumper {

	private ThreadDumper() {
	}

	/** Logs every thread's stack at the level; daemons: include daemon threads. */
	public static void dumpThreads(boolean daemons, CsAbstractPlugin.LogLevel level) {
		StringBuilder b = new StringBuilder("Thread dump");
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			if (t.isDaemon() && !daemons)
				continue;
			b.append("\n\"").append(t.getName()).append("\" ").append(t.getState());
			for (StackTraceElement s : e.getValue())
				b.append("\n\tat ").append(s);
		}
		Logger.getLogger("com.zentaria").log(level.getLevel(), b.toString());
	}
}
