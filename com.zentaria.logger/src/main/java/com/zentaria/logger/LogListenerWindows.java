/*
 * Sends each formatted log entry, status and framework event to a native debug output routine,
 * together with the source bundle's symbolic name. The constructor loads cslogger.dll from the
 * OSGi install area and turns any failure into a RuntimeException, so the listener only exists
 * once the library is loaded. Unlike the console listener, it applies no level filter.
 */
package com.zentaria.logger;

import com.zentaria.logger.internal.CsPlugin;

import java.io.File;
import java.net.URI;

import org.eclipse.core.runtime.IStatus;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkEvent;
import org.osgi.service.log.LogEntry;

public class LogListenerWindows extends AbstractLogListener {

	public LogListenerWindows() {
		super("Debug view logger");
		try {
			// An osgi.arch of x86_64 (any case) picks the win64 folder; any other value picks
			// win32.
			String osgiArch = System.getProperty("osgi.arch").equalsIgnoreCase("x86_64") ? "win64/" : "win32/";
			// Resolve <install area>/lib/<win32|win64>/cslogger.dll
			URI uri = new URI(System.getProperty("osgi.install.area")).resolve("lib/").resolve(osgiArch).resolve("cslogger.dll");
			// new File(URI) only accepts file: URIs; any exception here, including a missing
			// property, is wrapped by the catch below.
			System.load(new File(uri).getAbsolutePath());
		} catch (Exception e) {
			throw new RuntimeException("Unable to load native library 'cslogger.dll'.", e);
		}
	}

	@Override
	public void logged(LogEntry logEntry) {
		outputDebugString(format(logEntry), logEntry.getBundle().getSymbolicName());
	}

	@Override
	public void logging(IStatus status, String pluginId) {
		outputDebugString(format(status, pluginId), pluginId);
	}

	@Override
	public void frameworkEvent(FrameworkEvent event) {
		if (!isIgnoredEvent(event)) {
			String message = format(event);
			Bundle bundle = event.getBundle();
			// When the event has no bundle, an empty symbolic name is passed to the native call.
			String bundleSym = "";
			if (bundle != null) {
				bundleSym = bundle.getSymbolicName();
			}
			outputDebugString(message, bundleSym);
		}
	}

	public void write(String message) {
		outputDebugString(message, CsPlugin.PLUGIN_ID);
	}

	/**
	 * Implemented in cslogger.dll; it can only be called after the constructor has loaded that
	 * library.
	 */
	native private static void outputDebugString(String message, String bundleSym);

}
