package com.zentaria.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.service.log.LogEntry;
import org.osgi.service.log.LogListener;
import org.osgi.service.log.LogService;

/**
 * One listener type for Eclipse status logging, OSGi framework events and OSGi log entries,
 * sharing a single line format.
 */
public abstract class AbstractLogListener implements ILogListener, FrameworkListener, LogListener {

	/**
	 * Level labels are padded to this many columns so messages line up; a label longer than this
	 * gets no padding.
	 */
	private static final int LABEL_WIDTH = 9;
	private String name = null;
	// Enabled by the system property cs.develop=on; adds the elapsed startup time to bundle start events.
	private static final boolean developMode = System.getProperty("cs.develop", "off").equals("on");

	/**
	 * Subclass constructor
	 * @param name the name of logger
	 */
	protected AbstractLogListener(String name) {
		this.name = name;
	}

	/**
	 * Formats an OSGI LogEntry as a string.
	 * @param logEntry the logEntry source
	 * @return string that represents the logEntry.
	 */
	protected String format(LogEntry logEntry) {
		String message = logEntry.getMessage();
		String bundleSym = logEntry.getBundle().getSymbolicName();
		return format(AbstractLogListener.logLevelName(logEntry.getLevel()), message, logEntry.getException(), bundleSym);
	}

	/**
	 * Formats an Eclipse Status as a string.
	 * @param status the status source
	 * @param pluginId the id of the source plugin for this status
	 * @return string that represents the status
	 */
	protected String format(IStatus status, String pluginId) {
		String message = status.getMessage();
		return format(severityName(status.getSeverity()), message, status.getException(), pluginId);
	}

	/**
	 * Formats an OSGi FrameworkEvent as a string.
	 * @param frameworkEvent the event source
	 * @return string that represents the frameworkEvent
	 */
	protected String format(FrameworkEvent frameworkEvent) {
		// The message is the event's toString, so it starts with "FrameworkEvent" and not with
		// "BundleEvent STARTED".
		String message = frameworkEvent.toString();
		// Throws on events without a bundle; callers must check getBundle() for null first.
		String bundleSym = frameworkEvent.getBundle().getSymbolicName();
		return format(eventTypeName(frameworkEvent.getType()), message, frameworkEvent.getThrowable(),bundleSym);
	}

	/**
	 * Checks if the event should be ignored, i.e. if it comes from a com.ibm.icu bundle.
	 */
	protected boolean isIgnoredEvent(FrameworkEvent event) {
		// Same precondition as format(FrameworkEvent): the event must carry a bundle.
		String bundleSym = event.getBundle().getSymbolicName();
		if(bundleSym != null && bundleSym.contains("com.ibm.icu")){
			return true;
		}
		return false;
	}

	/**
	 * Formats data from an OSGi LogEntry, an Eclipse Status, or an OSGi FrameworkEvent as a string
	 *
	 * @param logLevel the log level, an OSGi log level (as a more readable string) or an eclipse status severity
	 *                 (as a more readable string).
	 * @param message the message
	 * @param exception a throwable
	 * @param bundleId the id of the source bundle.
	 * @return a formatted string.
	 */
	public String format(String logLevel, String message, Throwable exception, String bundleId) {
		// Elapsed seconds since JVM start, e.g. 12345 ms gives "Time: 12.345 - BundleEvent STARTED
		// ...".
		if (developMode && message != null && message.startsWith("BundleEvent STARTED")) {
			long startTime = ManagementFactory.getRuntimeMXBean().getStartTime();
			String time = String.valueOf((System.currentTimeMillis()-startTime)/1000.0f);
			message = "Time: " + time + " - " + message;
		}
		StringWriter s = new StringWriter();
		PrintWriter p = new PrintWriter(s);
		// A null level leaves a blank label column of full width.
		int spaceToAdd = LABEL_WIDTH;
		if (logLevel != null) {
			p.append(logLevel);
			// Example: "INFO" (4 chars) gets 5 spaces; "WARNING" gets 2. The result is never
			// negative while labels stay within nine characters.
			spaceToAdd = LABEL_WIDTH-logLevel.length();
		}
		for (int i = 0; i < spaceToAdd; i++) {
			p.append(' ');
		}
		if (message != null) {
			p.append(message);
		}
		if (bundleId != null) {
			p.append(" [").append(bundleId).append(']');
		}
		// Stack traces go on their own lines after the header line, followed by a blank line.
		if (exception != null) {
			p.println();
			exception.printStackTrace(p);
			p.println();
		}
		p.close();
		return s.toString();
	}

	private String eventTypeName(int feType) {
		String s;
		switch (feType) {
			case FrameworkEvent.ERROR:
				s = "ERROR";
				break;
			case FrameworkEvent.INFO:
				s = "INFO";
				break;
			case FrameworkEvent.PACKAGES_REFRESHED:
				s = "PACKAGES_REFRESHED";
				break;
			case FrameworkEvent.STARTED:
				s = "STARTED";
				break;
			case FrameworkEvent.STARTLEVEL_CHANGED:
				s = "STARTLEVEL_CHANGED";
				break;
			case FrameworkEvent.WARNING:
				s = "WARNING";
				break;
			default:
				s = "UNKNOWN";
		}
		return s;
	}

	private String severityName(int severity) {
		String s;
		switch (severity) {
		case IStatus.CANCEL:
			s = "CANCEL";
			break;
		case IStatus.ERROR:
			s = "ERROR";
			break;
		case IStatus.INFO:
			s = "INFO";
			break;
		case IStatus.OK:
			s = "OK";
			break;
		case IStatus.WARNING:
			s = "WARNING";
			break;
		default:
			s = "UNKNOWN";
		}
		return s;
	}

	private static String logLevelName(int osgiLogLevel)
	{       String s;
		switch (osgiLogLevel) {
		case LogService.LOG_DEBUG:
			s = "DEBUG";
			break;
		case LogService.LOG_ERROR:
			s = "ERROR";
			break;
		case LogService.LOG_INFO:
			s = "INFO";
			break;
		case LogService.LOG_WARNING:
			s = "WARNING";
			break;
		default:
			s = "UNKNOWN";
		}
		return s;
	}

	/**
	 * Writes <code>message</code> to where the logger has been set to log to.
	 *
	 * @param message the already formatted message
	 */
	public abstract void write(String message);

	/**
	 * Returns a human readable name for the logger.
	 */
	public String getName() {
		return name;
	}

}
