package com.zentaria.logger;

import com.zentaria.logger.internal.CsPlugin;
import com.zentaria.systemutils.SystemUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.FrameworkEvent;
import org.osgi.service.log.LogEntry;

public class FileLogListener extends AbstractLogListener {

	private File logFile = null;

	/**
	 * Creates a FileLogListener.
	 */
	public FileLogListener() {
		super("File logger");
	}

	/**
	 * Creates the log file lazily on first write; until cs.cmdparsed is set it leaves logFile
	 * null, so earlier messages are dropped silently.
	 */
	private void ensureLogFile() {
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				// Do not use or create the log file until the command line has been parsed.
				if (System.getProperty("cs.cmdparsed") == null) {
					return null;
				}
				if (logFile == null) {
					String logFilePath = SystemUtil.getLogFilePath();
					if (logFilePath != null) {
						logFile = new File(logFilePath);
						if (!logFile.exists()) {
							try {
								// Parent directories are created first so createNewFile does not
								// fail on a fresh path.
								logFile.getAbsoluteFile().getParentFile().mkdirs();
								logFile.createNewFile();
							} catch (IOException e) {
								// Reset so the next write retries creation and does not use a
								// half-initialised file.
								logFile = null;
								throw new RuntimeException("Could not create the log file: " + logFilePath, e);
							}
						}
					} else {
						throw new RuntimeException("Unable to determine a suitable log file path.");
					}
				}
				return null;
			}
		});
	}

	/**
	 * Returns an ISO 8601 conform timestamp of the current local time, including the zone offset.
	 */
	private String timestamp() {
		// A new formatter per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		Date now = new Date();
		return f.format(now);
	}

	@Override
	public void logged(LogEntry logEntry) {
		// Same filter as the console: an entry passes when it is at least as severe as cs.loglevel.
		if (logEntry.getLevel()-1 <= CsPlugin.getLogLevelFilter().ordinal()) {
			write(format(logEntry));
		}
	}

	@Override
	public void logging(IStatus status, String pluginId) {
		write(format(status, pluginId));
	}

	@Override
	public void frameworkEvent(FrameworkEvent event) {
		if (event.getBundle() != null && !isIgnoredEvent(event)) {
			write(format(event));
		}
	}

	public void write(final String message) {
		ensureLogFile();
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				// Skips writing when the file is still unresolved or read-only.
				if (logFile != null && logFile.canWrite()) {
					try {
						// Opens in append mode for each message, so each line is flushed and
						// closed at once and the file is never held open.
						BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8"));
						try {
							out.append(timestamp()).append(" ").append(message);
							out.newLine();
						} finally {
							out.close();
						}
					} catch (IOException e) {
						// Write failures are ignored; there is no log left to report them to.
					}
				}
				return null;
			}
		});
	}

}
