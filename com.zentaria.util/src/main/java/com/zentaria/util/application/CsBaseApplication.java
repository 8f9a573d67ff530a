package com.zentaria.util.application;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the applications that the program runs by name (zentaria &lt;application&gt; [options]). The options
 * become the cs.* system properties that the code reads: "-port 2036" sets cs.port to 2036, and the flags
 * -silent, -graphics and -clustersimple are set to "on". "-help" shows the application's help instead of starting it.
 */
public abstract class CsBaseApplication {

	/** The extension point of the {@link StartupHook}s. */
	public static final String STARTUP_HOOKS = "com.zentaria.util.startuphooks";

	/** The options that take no value. */
	private static final List<String> FLAGS = Arrays.asList("silent", "graphics", "clustersimple");

	private boolean started;

	/**
	 * Reads the options, runs the startup hooks and starts the application with the arguments that are no
	 * options; returns what the application returns.
	 */
	public Object start(String[] args) throws Exception {
		List<String> rest = new ArrayList<String>();
		if (setOptions(args, rest)) {
			doDisplayHelp(new StringWriter());
			return null;
		}
		System.setProperty("cs.cmdparsed", "true");
		String[] appArgs = rest.toArray(new String[0]);
		for (StartupHook hook : PluginUtil.getExtensions(STARTUP_HOOKS, StartupHook.class))
			hook.doStart(this, appArgs);
		started = true;
		return doStart(appArgs);
	}

	/**
	 * Sets the cs.* properties of the options and adds the other arguments to the list; true where the
	 * arguments ask for help (the options after it are not read).
	 */
	static boolean setOptions(String[] args, List<String> rest) {
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (!arg.startsWith("-") || arg.length() == 1) {
				rest.add(arg);
			} else if (arg.equals("-help") || arg.equals("-h")) {
				return true;
			} else {
				String name = arg.substring(1);
				if (FLAGS.contains(name))
					System.setProperty("cs." + name, "on");
				else if (i + 1 < args.length)
					System.setProperty("cs." + name, args[++i]);
				else
					throw new FlException("Option_X_needs_a_value#" + arg);
			}
		}
		return false;
	}

	/** Stops the application if it was started (not after -help). */
	public void stop() {
		if (started)
			doStop();
	}

	/** Writes the application's options to the writer and shows them. */
	public abstract void doDisplayHelp(StringWriter stringWriter);

	protected abstract Object doStart(String[] args) throws Exception;

	protected abstract void doStop();

	/**
	 * Puts the program's library folder at the front of the search path of native libraries in the
	 * environment that the program hands to its native code and child processes.
	 *
	 * @param override whether to put it in front again when the path already holds it
	 */
	public static void setEnvironmentVariables(boolean override) {
		String name = SystemUtil.isWindows() ? "PATH" : SystemUtil.isMacOSX ? "DYLD_LIBRARY_PATH" : "LD_LIBRARY_PATH";
		String lib = SystemUtil.getLibDir();
		String old = SystemUtil.getEnvironmentVariable(name);
		if (old == null || old.isEmpty())
			SystemUtil.setEnvironmentVariable(name, lib);
		else if (override || !Arrays.asList(old.split(File.pathSeparator)).contains(lib))
			SystemUtil.setEnvironmentVariable(name, lib + File.pathSeparator + old);
	}

	/**
	 * Runs the static main method of the named class with the arguments.
	 *
	 * @param async whether to run it in a thread of its own instead of the calling one
	 */
	public void runExternalClass(ClassLoader loader, final String className, final String[] args, boolean async) {
		final Method main;
		try {
			main = Class.forName(className, true, loader).getMethod("main", String[].class);
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			throw new FlException("Cannot_run_class_X#" + className, e);
		}
		Runnable run = new Runnable() {
			public void run() {
				try {
					main.invoke(null, (Object)args);
				} catch (IllegalAccessException e) {
					throw new FlException("Cannot_run_class_X#" + className, e);
				} catch (InvocationTargetException e) {
					throw new FlException("Cannot_run_class_X#" + className, e.getCause());
				}
			}
		};
		if (async)
			new Thread(run, className).start();
		else
			run.run();
	}
}
