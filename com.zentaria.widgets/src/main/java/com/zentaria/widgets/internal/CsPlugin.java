/*
 * Keeps the started plugin in a static field that doStart sets and doStop clears, so the static
 * log and throwError helpers can send messages through it; before start or after stop, logging is
 * skipped without error.
 */
package com.zentaria.widgets.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

public class CsPlugin extends CsAbstractPlugin{

	private static CsPlugin instance;

	/**
	 * Returns the instance of this plugin or null if the plugin is not started
	 * @return the plugin instance
	 */
	public synchronized static CsPlugin getInstance(){
		return instance;
	}

	@Override
	protected final void internalLoadLib(final String path) throws Exception {
		// System.load needs an absolute file path to a native library.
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

	public static void log(LogLevel level, String msg) {
		log(level, msg, null);
	}

	public static void log(LogLevel level, String msg, Throwable th) {
		CsPlugin plugin = getInstance();
		if(plugin!=null) plugin.internalLog(level,msg,th);
	}

	public static void throwError(RuntimeException re) {
		CsPlugin plugin = getInstance();
		if(plugin!=null) plugin.internalLog(LogLevel.ERROR, re.getMessage(),re);
		// The exception is rethrown even when no plugin is running and nothing was logged.
		throw re;
	}

}
