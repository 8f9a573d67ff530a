package com.zentaria.util.application;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;

import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;

/**
 * The program's start: "zentaria &lt;application&gt; [options]" runs the application that a plug-in registers
 * under that name at the extension point {@link #APPLICATIONS}, e.g. "zentaria server -port 2036".
 */
public final class ZentariaApplication {

	/** The extension point of the applications: &lt;application name="..." class="..."/&gt;. */
	public static final String APPLICATIONS = "com.zentaria.util.applications";

	private ZentariaApplication() {
	}

	public static void main(String[] args) {
		try {
			doRun(args);
		} catch (FlException e) {
			System.err.println(FlLocale.getErrorString(e.getMessage()));
			System.exit(1);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	/** The application that runs without a name: the desktop. */
	public static final String DEFAULT_APPLICATION = "desktop";

	/**
	 * Runs the application named by the first argument with the other arguments, and stops it when it
	 * returns (not when it fails); without a name it runs the desktop, with -help it lists the applications. An application
	 * registered with osgi="true" runs inside the OSGi framework ({@link FrameworkApplication}).
	 */
	public static Object doRun(String[] args) throws Exception {
		PluginUtil.init();
		IExtensionPoint point = PluginUtil.getExtensionPoint(APPLICATIONS);
		IConfigurationElement[] apps = point == null ? new IConfigurationElement[0] : point.getConfigurationElements();
		if (args.length == 0)
			args = new String[] { DEFAULT_APPLICATION };
		if (args[0].equals("-help") || args[0].equals("-h")) {
			System.out.println("Usage: zentaria <application> [options]");
			System.out.println("Applications:");
			for (IConfigurationElement app : apps)
				System.out.println("   " + app.getAttribute("name"));
			return null;
		}
		for (IConfigurationElement app : apps)
			if (args[0].equalsIgnoreCase(app.getAttribute("name"))) {
				if (SystemUtil.isJavaApplication() && "true".equals(app.getAttribute("osgi")))
					return FrameworkApplication.run(args);
				CsBaseApplication application = (CsBaseApplication)PluginUtil.createExecutableExtension(app, false);
				if (application == null)
					throw new FlException("Cannot_start_application_X#" + args[0]);
				PluginUtil.initPlugins(false);
				Object result = application.start(Arrays.copyOfRange(args, 1, args.length));
				// stopped once its start has returned: a start that failed has not made what its stop ends (the server's manager),
				// and its own error reaches the caller
				application.stop();
				return result;
			}
		throw new FlException("Unknown_application_X#" + args[0]);
	}
}
