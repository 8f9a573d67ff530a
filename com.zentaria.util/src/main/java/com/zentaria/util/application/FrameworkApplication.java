package com.zentaria.util.application;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * Runs an application of the program inside the OSGi framework (Equinox) that the build assembles under cs.root:
 * the outside bundles in bundles/, the program's code (classes/, the bundle com.zentaria) and the installed plug-ins
 * (plugins/, each a bundle with its plugin.xml and activator). In the framework, Equinox's application container runs
 * this class as the application com.zentaria.util.application, which runs the named application as the launcher does.
 */
public class FrameworkApplication implements IApplication {

	/** The id under which the util plug-in registers this class at org.eclipse.core.runtime.applications. */
	public static final String ID = "com.zentaria.util.application";

	/** The bundles started with the framework, as in an Eclipse installation; the program's plug-ins start too. */
	private static final List<String> STARTED = Arrays.asList("org.eclipse.equinox.common", "org.eclipse.core.runtime",
			"org.apache.felix.scr", "org.eclipse.equinox.event");

	/**
	 * Starts the framework, runs "zentaria &lt;args&gt;" in it and stops it; returns what the application returns.
	 * The workbench keeps its state in the instance area, cs.workspace (default &lt;preferences folder&gt;/workspace).
	 */
	public static Object run(String[] args) throws Exception {
		// The plug-ins that the framework starts read the options (the logger its output, cs.logoutput).
		CsBaseApplication.setOptions(Arrays.copyOfRange(args, 1, args.length), new ArrayList<String>());
		File root = new File(SystemUtil.getCsRoot()).getAbsoluteFile();
		List<String> bundles = new ArrayList<String>();
		for (File bundle : list(new File(root, "bundles"))) {
			String name = bundle.getName().replaceFirst("[_-][0-9].*", "");
			if (bundle.getName().endsWith(".jar") || new File(bundle, "META-INF/MANIFEST.MF").isFile())
				bundles.add("reference:" + bundle.toURI() + (STARTED.contains(name) ? "@2:start" : ""));
		}
		bundles.add("reference:" + new File(root, "classes").toURI());
		for (File plugin : list(new File(root, "plugins")))
			bundles.add("reference:" + plugin.toURI() + "@start");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", String.join(",", bundles));
		properties.put("osgi.bundles.defaultStartLevel", "4");
		properties.put("osgi.install.area", root.toURI().toString());
		properties.put("osgi.configuration.area", new File(root, "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(System.getProperty("cs.workspace",
				SystemUtil.getSettingsDirName() + File.separator + "workspace")).toURI().toString());
		properties.put("osgi.clean", "true");
		properties.put("eclipse.noRegistryCache", "true");
		properties.put("eclipse.consoleLog", "true");
		properties.put("eclipse.application", ID);
		properties.put("cs.root", root.getPath());
		EclipseStarter.setInitialProperties(properties);
		Object result = EclipseStarter.run(args, null);
		if (result == null && System.getProperty("eclipse.exitcode") != null && !"0".equals(System.getProperty("eclipse.exitcode")))
			throw new FlException("Cannot_start_application_X#" + args[0]);
		return result;
	}

	private static File[] list(File dir) {
		File[] files = dir.listFiles();
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	/** In the framework: runs the application named by the first of the application arguments. */
	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		return ZentariaApplication.doRun(args);
	}

	public void stop() {
	}
}
