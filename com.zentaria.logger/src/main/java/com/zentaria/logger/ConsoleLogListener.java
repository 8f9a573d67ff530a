/*
 * Prints OSGi log entries, Eclipse statuses and framework events to standard output. On every call
 * it reads the level filter from CsPlugin, so statuses and framework events appear only at DEBUG.
 */
package com.zentaria.logger;

import com.zentaria.logger.internal.CsPlugin;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.FrameworkEvent;
import org.osgi.service.log.LogEntry;

public class ConsoleLogListener extends AbstractLogListener {


	public ConsoleLogListener() {
		super("Console log");
	}

	@Override
	public void logged(LogEntry logEntry) {
		// OSGi levels run from LOG_ERROR=1 to LOG_DEBUG=4, so level-1 lines up with LogLevel
		// ordinals; with cs.loglevel=warning (ordinal 1), an INFO entry gives 3-1=2 > 1 and is
		// dropped.
		if (logEntry.getLevel()-1 <= CsPlugin.getLogLevelFilter().ordinal()) {
			System.out.println(format(logEntry));
		}
	}

	@Override
	public void logging(IStatus status, String pluginId) {
		if (CsPlugin.getLogLevelFilter().equals(CsPlugin.LogLevel.DEBUG)) {
			System.out.println(format(status, pluginId));
		}
	}

	@Override
	public void frameworkEvent(FrameworkEvent event) {
		// Only events with a bundle reach format, since format(FrameworkEvent) reads the
		// bundle's symbolic name.
		if (CsPlugin.getLogLevelFilter().equals(CsPlugin.LogLevel.DEBUG) && event.getBundle() != null && !isIgnoredEvent(event)) {
				System.out.println(format(event));
		}
	}

	public void write(String message) {
		System.out.println(message);
	}
}
