/*
 * Keeps the running plug-in in a static field: doStart publishes the instance and doStop clears
 * it. The static log helpers forward to internalLog only while an instance is set. throwError
 * always rethrows its exception, logging it first when it can.
 */
package com.zentaria.comaddin.internal;

import com.zentaria.util.classes.CsAbstractPlugin;

/**
 * ZENTARIA Multiphysics plug-in.
 * 
 *
 */
public class CsPlugin extends CsAbstractPlugin {
	
	private static CsPlugin instance;
	
	public static synchronized CsPlugin getInstance() {
		return instance;
	}

	protected final void internalLoadLib(String libname) throws Exception	 {
		// System.load requires an absolute path to the library file.
		System.load(libname);	
	}

	protected void doStart() throws Exception {
		instance = this;	
	}

	protected void doStop() throws Exception {
		instance = null;
	}

	public static void log(final LogLevel level, final String msg)  {
		log(level, msg, null);
	}

	public static void log(final LogLevel level, final String msg, final Throwable e)  {
		CsPlugin plugin = instance;
		if(plugin != null) {
			plugin.internalLog(level, msg, e);
		}
	}

	public static void throwError(RuntimeException e)  {
		CsPlugin plugin = instance;
		if(plugin != null) {
			plugin.internalLog(LogLevel.ERROR, e.getMessage(), e);
		}
		// Reached whether or not logging happened, so callers always get the exception.
		throw e;
	}

}
