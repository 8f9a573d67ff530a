/*
 * Bundle activator that creates the listeners selected by cs.logoutput and registers them as
 * framework listeners. Through a ServiceTracker, it also adds them to every LogReaderService. It
 * redirects System.err, and System.out when cs.gui is solid, through LogOutputStream back into
 * those listeners, and starts the Equinox log bundle. The static instance is set at start and
 * cleared at stop; internalLog needs initListeners to have run first.
 */
package com.zentaria.logger.internal;

import com.zentaria.logger.AbstractLogListener;
import com.zentaria.logger.ConsoleLogListener;
import com.zentaria.logger.FileLogListener;
import com.zentaria.logger.LogListenerWindows;
import com.zentaria.logger.LogOutputStream;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.log.LogReaderService;
import org.osgi.service.log.LogService;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class CsPlugin implements BundleActivator {

	public static final String PLUGIN_ID = "com.zentaria.logger";

	/**
	 * LogOutputStream looks the plugin up here, so output flushed before start or after stop is
	 * discarded.
	 */
	private static CsPlugin instance;

	/**
	 * Ordinals 0..3 equal the OSGi LogService levels minus one, which the listeners' level checks
	 * rely on.
	 */
	public static enum LogLevel {
		ERROR, WARNING, INFO, DEBUG
	}

	private String logOutput = null;
	/**
	 * Captured once in start; the listeners call getLogLevelFilter themselves on each event.
	 */
	private LogLevel logLevel = LogLevel.INFO;
	private ServiceTracker tracker;
	private List<AbstractLogListener> listeners;

	private class LogReaderTracker implements ServiceTrackerCustomizer {

		private BundleContext bundleContext = null;

		LogReaderTracker(BundleContext bundleContext) {
			this.bundleContext = bundleContext;
		}

		/**
		 * Runs for each LogReaderService the tracker finds; the returned service is handed back to
		 * removedService.
		 */
		public Object addingService(ServiceReference reference) {
			LogReaderService logReader = (LogReaderService)this.bundleContext.getService(reference);

			for (Iterator<AbstractLogListener> li = listeners.iterator(); li.hasNext();) {
				AbstractLogListener l = li.next();
				logReader.addLogListener(l);
			}

			internalLog("INFO", "Loggers registered with log service.", null);
			return logReader;
		}

		public void modifiedService(ServiceReference reference, Object service) {
		}

		public void removedService(ServiceReference reference, Object service) {
			LogReaderService logReader = (LogReaderService)service;

			for (Iterator<AbstractLogListener> li = listeners.iterator(); li.hasNext();) {
				AbstractLogListener l = li.next();
				logReader.removeLogListener(l);
			}

			// Releases the reference obtained with getService in addingService.
			this.bundleContext.ungetService(reference);
			internalLog("INFO", "Loggers un-registered with log service.", null);
		}
	}

	/**
	 * Gets the instance of the <code>CsPlugin</code>
	 * @return the instance of the plugin
	 */
	public static CsPlugin getInstance() {
		return instance;
	}

	/**
	 * Starts the Plugin. Initializes the log listeners.
	 */
	public void start(BundleContext bc) throws Exception {
		instance = this;

		// Initialize the configuration for logging
		logOutput = System.getProperty("cs.logoutput", "");
		logLevel = getLogLevelFilter();

		// Always initialize the log listeners, they may be used for internally logging errors.
		initListeners();

		// True for INFO and DEBUG; with cs.loglevel=warning, 2 <= 1 fails and the message is
		// skipped.
		if (LogLevel.INFO.ordinal() <= logLevel.ordinal()) {
			internalLog("INFO", "Loggers starting up...", null);
		}
		if (LogLevel.DEBUG.ordinal() <= logLevel.ordinal()) {
			internalLog("DEBUG", "OSGI install area: " + System.getProperty("osgi.install.area"), null);
			internalLog("DEBUG", "OSGI configuration area: " + System.getProperty("osgi.configuration.area"), null);
			internalLog("DEBUG", "OSGI instance area: " + System.getProperty("osgi.instance.area"), null);
			internalLog("DEBUG", "OSGI user area: " + System.getProperty("osgi.user.area"), null);
		}
		for (AbstractLogListener listener : listeners) {
			if (logLevel.ordinal() <= LogLevel.INFO.ordinal()) {
				internalLog("INFO", listener.getName() + " initialized.", null);
			}
			bc.addFrameworkListener(listener);
		}

		LogOutputStream los = new LogOutputStream(LogService.LOG_ERROR);
		// Auto-flush makes each println call LogOutputStream.flush, turning every line into one
		// ERROR record.
		System.setErr(new PrintStream(los, true));
		if ("solid".equalsIgnoreCase(System.getProperty("cs.gui")) ) {
			los = new LogOutputStream(LogService.LOG_INFO);
			System.setOut(new PrintStream(los, true));
		}

		// open() makes the customizer register the listeners with log reader services present now
		// and any registered later.
		tracker = new ServiceTracker(bc, LogReaderService.class.getName(), new LogReaderTracker(bc));
		tracker.open();

		// Start the OSGi log provider service, if we have loggers to add.
		if(listeners.size() > 0) {
			Bundle[] bundles = bc.getBundles();
			for (int i = 0; bundles != null && i < bundles.length; i++) {
				Bundle b = bundles[i];

				// Check if this is the Equinox Log Service
				if("org.eclipse.equinox.log".equals(b.getSymbolicName())) {
					b.start();
					break;
				}
			}
		}
		internalLog("INFO", "Loggers completed starting.", null);
	}

	/**
	 * Stops the Plugin. Any resources are released/unregistered
	 */
	public void stop(BundleContext bc) throws Exception {

		// Dispose the tracker and remove the listener
		if (tracker != null) {
			// Closing the tracker calls removedService for each tracked service, which detaches
			// the listeners.
			tracker.close();
			tracker = null;
		}

		for (AbstractLogListener listener : listeners) {
			bc.removeFrameworkListener(listener);
		}

		// Always stop the Log Service
		Bundle[] bundles = bc.getBundles();
		// The log bundle is stopped even when start did not start it.
		for (Bundle lop : bundles) {
			if("org.eclipse.equinox.log".equals(lop.getSymbolicName())) {
				lop.stop();
				break;
			}
		}

		instance = null;
	}

	private void initListeners() {
		// The list is built once per instance, so a repeated start reuses the same listeners.
		if (listeners == null) {
			listeners = new ArrayList<AbstractLogListener>(3);

			// Matched by substring, so a value such as "file,console" enables both listeners.
			if (logOutput.contains("file")) {
				try {
					listeners.add(new FileLogListener());
				}catch (Exception e) {
					// Reported only through listeners already added to the list.
					internalLog("WARNING", "Unable to initialize File logger.", e);
				}
			}
			if (logOutput.contains("console")) {
				try {
					listeners.add(new ConsoleLogListener());
				}catch (Exception e) {
					internalLog("WARNING", "Unable to initialize Console logger.", e);
				}
			}
			// The dbgview option is honoured only when osgi.os is win32.
			if (System.getProperty("osgi.os") != null && System.getProperty("osgi.os").equalsIgnoreCase("win32")){
				if (logOutput.contains("dbgview")) {
					try {
						listeners.add(new LogListenerWindows());
					}catch (Exception e) {
						internalLog("WARNING", "Unable to initialize Debug view logger.", e);
					}
				}
			}
		}
	}

	/**
	 * Logs a message using the listeners registered with this plugin. The plugin id is used as the
	 * bundle id.
	 * @param msg the message
	 */
	public void internalLog(String logLevel, String msg, Throwable t) {
		// Writes straight to every listener, bypassing their level filters.
		for (Iterator<AbstractLogListener> li = listeners.iterator(); li.hasNext();) {
			AbstractLogListener listener = li.next();
			listener.write(listener.format(logLevel, msg, t, PLUGIN_ID));
		}
	}

	/**
	 * The property is read on each call and compared case-insensitively; a missing or unknown
	 * value yields INFO.
	 */
	public static LogLevel getLogLevelFilter() {
		String csloglevel = System.getProperty("cs.loglevel");
		if (csloglevel == null) {
			return LogLevel.INFO;
		} else if (csloglevel.equalsIgnoreCase("error")) {
			return LogLevel.ERROR;
		} else if (csloglevel.equalsIgnoreCase("warning")) {
			return LogLevel.WARNING;
		} else if (csloglevel.equalsIgnoreCase("debug" ) ) {
			return LogLevel.DEBUG;
		} else {
			return LogLevel.INFO;
		}
	}

}
