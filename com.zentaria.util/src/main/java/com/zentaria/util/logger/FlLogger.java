package com.zentaria.util.logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.zentaria.util.classes.CsAbstractPlugin;

/**
 * The program's log. Messages go to the platform logger "com.zentaria". Besides that it keeps
 * named buffers: warnings gathered per category and flushed together, delayed messages by key,
 * and output captured under an id (see {@link #setPrefix}) that can be written to a file.
 */
public final class FlLogger {

	private static final Logger LOG = Logger.getLogger("com.zentaria");

	private static final Map<String, List<String>> warnings = new LinkedHashMap<String, List<String>>();
	private static final Map<String, String> delayed = new HashMap<String, String>();
	private static final Map<String, String> prefixes = new HashMap<String, String>();
	private static final Map<String, StringBuilder> outputs = new LinkedHashMap<String, StringBuilder>();
	private static final Map<String, StringBuilder> callLogs = new HashMap<String, StringBuilder>();

	private FlLogger() {
	}

	private static String trace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	private static synchronized void emit(Level level, String message) {
		LOG.log(level, message);
		for (Map.Entry<String, String> e : prefixes.entrySet())
			outputs.computeIfAbsent(e.getKey(), k -> new StringBuilder()).append(e.getValue() == null ? "" : e.getValue())
					.append(message).append(System.lineSeparator());
	}

	// ---- messages

	public static void log(String message) {
		emit(Level.INFO, message);
	}

	public static void logMessage(String message) {
		emit(Level.INFO, message);
	}

	public static void info(String message) {
		emit(Level.INFO, message);
	}

	public static void debug(String message) {
		emit(Level.FINE, message);
	}

	public static void debug(String message, Throwable t) {
		emit(Level.FINE, message + System.lineSeparator() + trace(t));
	}

	public static void d(String message) {
		debug(message);
	}

	public static void logDebug(Throwable t) {
		emit(Level.FINE, trace(t));
	}

	public static void warning(String message) {
		emit(Level.WARNING, message);
	}

	public static void warn(String message) {
		warning(message);
	}

	public static void logWarning(String message) {
		warning(message);
	}

	public static void warning(Throwable t) {
		emit(Level.WARNING, String.valueOf(t));
	}

	public static void warningStackTrace(Throwable t) {
		emit(Level.WARNING, trace(t));
	}

	public static void error(String message) {
		emit(Level.SEVERE, message);
	}

	public static void error(Throwable t) {
		emit(Level.SEVERE, trace(t));
	}

	public static void error(String message, Throwable t) {
		emit(Level.SEVERE, message + System.lineSeparator() + trace(t));
	}

	public static void logError(Throwable t) {
		error(t);
	}

	public static void logError(String message, Throwable t) {
		error(message, t);
	}

	public static void logException(Throwable t) {
		error(t);
	}

	public static void logThrowable(Throwable t) {
		error(t);
	}

	public static void logStackTrace(Throwable t) {
		error(t);
	}

	public static void b(Throwable t) {
		error(t);
	}

	// ---- warnings gathered per category

	public static synchronized void addWarningInfo(String category, String key, String value) {
		warnings.computeIfAbsent(category, k -> new ArrayList<String>()).add(key + ": " + value);
	}

	public static void categoryInfo(String category, String key, String value) {
		addWarningInfo(category, key, value);
	}

	public static void categoryWarning(String category, String message) {
		synchronized (FlLogger.class) {
			warnings.computeIfAbsent(category, k -> new ArrayList<String>()).add(message);
		}
	}

	public static synchronized boolean hasWarnings(String category) {
		List<String> l = warnings.get(category);
		return l != null && !l.isEmpty();
	}

	/** Logs the gathered warnings of the category as one message and clears them. */
	public static synchronized void flushWarnings(String category) {
		List<String> l = warnings.remove(category);
		if (l != null && !l.isEmpty())
			warning(category + ": " + String.join(System.lineSeparator(), l));
	}

	/** Drops the gathered warnings of the category, or only those of the key when one is given. */
	public static synchronized void resetWarnings(String category, String key) {
		if (key == null)
			warnings.remove(category);
		else if (warnings.containsKey(category))
			warnings.get(category).removeIf(s -> s.startsWith(key + ": "));
	}

	// ---- delayed messages

	public static synchronized void addDelayedMessage(String key, String title, String message) {
		String old = delayed.get(key);
		delayed.put(key, (old == null ? "" : old + System.lineSeparator()) + title + ": " + message);
	}

	public static synchronized String getDelayedMessage(String key) {
		return delayed.get(key);
	}

	// ---- captured output

	/** Captures all further messages under id, each preceded by prefix (none when null). */
	public static synchronized void setPrefix(String id, String prefix) {
		prefixes.put(id, prefix);
		outputs.computeIfAbsent(id, k -> new StringBuilder());
	}

	public static synchronized boolean hasOutput(String id) {
		StringBuilder sb = outputs.get(id);
		return sb != null && sb.length() > 0;
	}

	/** Starts the call log id (message null) or adds the message to it, when it is at least at debug level. */
	public static synchronized void logCall(String id, String message, CsAbstractPlugin.LogLevel level) {
		StringBuilder sb = callLogs.computeIfAbsent(id, k -> new StringBuilder());
		if (message != null)
			sb.append(level).append(": ").append(message).append(System.lineSeparator());
	}

	public static synchronized boolean hasCallLog(String id) {
		return callLogs.containsKey(id);
	}

	/** Appends the output captured under id to the file, stops capturing and clears it. */
	public static synchronized void writeToFile(String id, String file) {
		StringBuilder sb = outputs.remove(id);
		prefixes.remove(id);
		if (sb == null || sb.length() == 0)
			return;
		try (BufferedWriter w = new BufferedWriter(new FileWriter(file, true))) {
			w.write(sb.toString());
		} catch (IOException e) {
			error(e);
		}
	}

	/** Appends the call log to the file and ends it. */
	public static synchronized void writeCallLog(String id, String file) {
		StringBuilder sb = callLogs.remove(id);
		if (sb == null || sb.length() == 0 || file == null)
			return;
		try (BufferedWriter w = new BufferedWriter(new FileWriter(file, true))) {
			w.write(sb.toString());
		} catch (IOException e) {
			error(e);
		}
	}
}
