/*
 * Holds the running plugin in a static field: doStart publishes this instance and then starts plot
 * support, and doStop clears it. The static log and throwError helpers read that field, so
 * messages sent before start or after stop are dropped.
 */
package com.zentaria.post.internal;

import com.zentaria.post.plot.PlotSupport;
import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin {
	private static CsPlugin instance;
	protected final void internalLoadLib(final String name) throws Exception {
		System.load(name);
	}
	private static void setInstance(final CsPlugin plugin) {
		CsPlugin.instance = plugin;
	}
	public static synchronized CsPlugin getInstance() {
		return CsPlugin.instance;
	}
	protected void doStart() throws Exception {
		setInstance(this);
		PlotSupport.initialize();
		PlotSupport.startPlotGui();
	}
	protected void doStop() throws Exception {
		setInstance(null);
	}
	public static void log(final CsAbstractPlugin.LogLevel level, final String message) {
		log(level, message, null);
	}
	public static void log(final CsAbstractPlugin.LogLevel level, final String message, final Throwable throwable) {
		final CsPlugin plugin = CsPlugin.instance;
		if (plugin != null)
			plugin.internalLog(level, message, throwable);
	}
	/**
	 * Logs at ERROR level only while a plugin is active, then always rethrows the same exception,
	 * so callers never continue past this call.
	 */
	public static void throwError(final RuntimeException exception) {
		final CsPlugin plugin = CsPlugin.instance;
		if (plugin != null)
			plugin.internalLog(CsAbstractPlugin.LogLevel.ERROR, exception.getMessage(), exception);
		throw exception;
	}
}
