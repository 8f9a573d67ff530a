/*
 * Publishes the started plugin through a static field so static log calls reach it; logging before
 * start or after stop is silently dropped.
 */
package com.zentaria.gui.swt.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin {
	private static CsPlugin instance;

	public synchronized static CsPlugin getInstance() {
		return instance;
	}

	@Override
	protected final void internalLoadLib(String path) throws Exception {
		System.load(path);
	}

	@Override
	protected void doStart() throws Exception {
		instance = this;
	}

	@Override
	protected void doStop() throws Exception {
		instance = null;
	}

	public static void log(LogLevel logLevel, String msg) {
		log(logLevel, msg, null);
	}

	public static void log(LogLevel logLevel, String msg, Throwable e) {
		// A local copy guards against doStop clearing the field between check and call.
		CsPlugin plugin = instance;
		if (plugin != null) {
			plugin.internalLog(logLevel, msg, e);
		}
	}

	public static void throwError(RuntimeException e) {
		CsPlugin plugin = instance;
		if (plugin != null) {
			plugin.internalLog(LogLevel.ERROR, e.getMessage(), e);
		}
		// Rethrown whether or not it was logged.
		throw e;
	}
}
