/*
 * Starts an OSGi framework taken from ServiceLoader, sets the logger's JVM-wide system properties,
 * and starts CsPlugin with the framework's bundle context. Output arrives asynchronously, so each
 * test polls for it instead of reading it once. The file test logs a warning and an error through
 * the registered LogService and expects only the error in the log file. The console test redirects
 * System.out to a buffer, refreshes the bundles and waits for the PACKAGES_REFRESHED event. Both
 * tests stop the plugin and then the framework, put the standard streams back and clear their
 * properties, so nothing carries over into later tests in the same JVM.
 */
package com.zentaria.logger;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.logger.internal.CsPlugin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;
import org.osgi.service.log.LogService;

/**
 * The logger plug-in started in an OSGi framework with cs.logoutput=file: the framework's log service
 * hands its entries to the file listener, which keeps those at or above cs.loglevel.
 */
class FileLogListenerTest {

	@Test
	void writesEntriesAtOrAboveTheLogLevelToTheLogFile(@TempDir Path dir) throws Exception {
		Path logFile = dir.resolve("zentaria.log");
		// These properties are JVM-wide and are set before the framework and the plugin start; the
		// finally block clears all four of them.
		System.setProperty("cs.logoutput", "file");
		System.setProperty("cs.loglevel", "error");
		System.setProperty("cs.cmdparsed", "true");
		System.setProperty("cs.logfile", logFile.toString());
		// The first FrameworkFactory on the class path is used, and next() throws
		// NoSuchElementException if there is none. Framework storage goes under the temporary
		// directory, so it is deleted along with it.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, dir.resolve("osgi").toString()));
		framework.start();
		BundleContext context = framework.getBundleContext();
		// System.err is saved here and restored in the finally block, so a stream swapped during
		// the test does not outlive the test.
		PrintStream err = System.err;
		CsPlugin plugin = new CsPlugin();
		try {
			plugin.start(context);
			LogService log = context.getService(context.getServiceReference(LogService.class));
			log.log(LogService.LOG_WARNING, "a warning below the level");
			log.log(LogService.LOG_ERROR, "an error at the level");

			// The log service delivers its entries in order on a thread of its own.
			String written = "";
			// Polls up to 100 times at 50 ms each, about 5 s in total, and stops as soon as the
			// error text appears. Until the file exists, its content reads as empty.
			for (int i = 0; i < 100 && !written.contains("an error at the level"); i++) {
				Thread.sleep(50);
				written = Files.exists(logFile) ? Files.readString(logFile) : "";
			}
			// The expected form is the level name followed by four spaces, then the message. The
			// file content is the failure message, so a failure shows what was actually written.
			assertTrue(written.contains("ERROR    an error at the level"), written);
			// This check runs only after the error has appeared. Because entries arrive in order,
			// the warning, logged first, would already be in the file if it had not been filtered
			// out.
			assertFalse(written.contains("a warning below the level"), written);
		} finally {
			// The plugin is stopped before the framework. waitForStop caps the wait for shutdown
			// at 5000 ms.
			plugin.stop(context);
			framework.stop();
			framework.waitForStop(5000);
			System.setErr(err);
			for (String key : new String[] { "cs.logoutput", "cs.loglevel", "cs.cmdparsed", "cs.logfile" }) {
				System.clearProperty(key);
			}
		}
	}

	/** With cs.logoutput=console and cs.loglevel=debug, the framework's events are printed. */
	@Test
	void printsAFrameworkEventOnTheConsoleAtDebugLevel(@TempDir Path dir) throws Exception {
		// Neither cs.cmdparsed nor cs.logfile is set here, because the output goes to the console.
		System.setProperty("cs.logoutput", "console");
		System.setProperty("cs.loglevel", "debug");
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
				.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, dir.resolve("osgi").toString()));
		framework.start();
		BundleContext context = framework.getBundleContext();
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is replaced by an autoflushing UTF-8 stream over a byte buffer before the
		// plugin starts, so everything printed from then on can be read back.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		CsPlugin plugin = new CsPlugin();
		try {
			plugin.start(context);
			// When the refresh finishes, the framework fires a PACKAGES_REFRESHED framework event.
			framework.adapt(FrameworkWiring.class).refreshBundles(null);

			// The framework sends its PACKAGES_REFRESHED event on a thread of its own.
			String console = "";
			// Same budget as the file test: up to 100 polls of the buffer, 50 ms apart.
			for (int i = 0; i < 100 && !console.contains("PACKAGES_REFRESHED"); i++) {
				Thread.sleep(50);
				console = printed.toString("UTF-8");
			}
			assertTrue(console.contains("PACKAGES_REFRESHED"), console);
		} finally {
			plugin.stop(context);
			framework.stop();
			framework.waitForStop(5000);
			// Both streams are restored even if an assertion fails, so output from other tests is
			// not captured.
			System.setOut(out);
			System.setErr(err);
			System.clearProperty("cs.logoutput");
			System.clearProperty("cs.loglevel");
		}
	}
}
