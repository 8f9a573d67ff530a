package com.zentaria.logger;

import com.zentaria.logger.internal.CsPlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.osgi.service.log.LogService;

/**
 * OutputStream that is written to log using a specified log level.
 * Used for redirecting stdout/stderr to the log.
 */
public class LogOutputStream extends ByteArrayOutputStream {

	private String levelName;

	public LogOutputStream(int level) {
		switch (level) {
		case LogService.LOG_ERROR:
			levelName = "ERROR";
			break;
		case LogService.LOG_WARNING:
			levelName = "WARNING";
			break;
		case LogService.LOG_INFO:
			levelName = "INFO";
			break;
		case LogService.LOG_DEBUG:
			levelName = "DEBUG";
			break;
		default:
			throw new IllegalArgumentException("Illegal log level. See LogService for valid log levels.");
		}
	}

	@Override
	public void flush() throws IOException {
		// Locks the buffer so a concurrent write cannot slip between reading and resetting it.
		synchronized (this) {
			super.flush();
			// Uses the platform default charset to turn the buffered bytes into text.
			String record = this.toString();
			super.reset();

			// Only a record that is exactly one line separator is skipped; text ending with a
			// separator is logged with it.
			if (record.length() == 0 || record.equals(System.getProperty("line.separator"))) {
				// Don't write empty records and records containing only new-line characters.
				return;
			}
			CsPlugin plugin = CsPlugin.getInstance();
			// Output flushed before start or after stop has no plugin and is discarded.
			if (plugin != null) {
				plugin.internalLog(levelName, record, null);
			}
		}
	}

}
