package com.zentaria.util.methods;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;

/**
 * Access to the plug-ins: their extension registry, bundles and resources.
 * <p>
 * Inside an OSGi framework the platform's extension registry is used. A plain Java application
 * has no framework: {@link #init} then builds a registry from the plugin.xml of each plug-in in
 * the plug-in directory (a folder or a jar named {@code <id>_<version>}) and remembers where each
 * plug-in is installed.
 */
public final class PluginUtil {

	/** The URI scheme of plug-in resources: plugin://&lt;plug-in id&gt;/&lt;path&gt;. */
	public static final String PLUGIN_SCHEME = "plugin";

	private static final String PLUGIN_PREFIX = PLUGIN_SCHEME + "://";

	private static IExtensionRegistry standaloneRegistry;
	private static boolean pluginsStarted;
	private static final Map<String, File> installs = new HashMap<String, File>();

	private PluginUtil() {
	}

	// ---- set-up

	public static void init() {
		init(false);
	}

	/** Builds the standalone registry in a plain Java application; does nothing inside OSGi. */
	public static synchronized void init(boolean graphics) {
		if (!SystemUtil.isJavaApplication() || standaloneRegistry != null)
			return;
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), null, null);
		File[] dirs = new File(SystemUtil.getPluginsDir()).listFiles();
		if (dirs != null)
			for (File dir : dirs)
				try {
					a(dir, 0, installs, false, registry);
				} catch (IOException e) {
					FlLogger.error("Failed to read plug-in " + dir, e);
				}
		standaloneRegistry = registry;
	}

	/** Builds the registry as {@link #init(boolean)} does, then starts the plug-ins' activators. */
	public static void initPlugins(boolean graphics) {
		init(graphics);
		startPlugins();
	}

	/**
	 * Starts the activator named in the manifest of each installed plug-in, where it can run without the
	 * OSGi framework (a {@link CsAbstractPlugin}); inside the framework, the framework starts them.
	 */
	private static synchronized void startPlugins() {
		if (pluginsStarted || !SystemUtil.isJavaApplication())
			return;
		pluginsStarted = true;
		File[] dirs = new File(SystemUtil.getPluginsDir()).listFiles();
		if (dirs == null)
			return;
		Arrays.sort(dirs);
		for (File dir : dirs) {
			File manifest = new File(dir, "META-INF/MANIFEST.MF");
			if (!manifest.isFile())
				continue;
			try (InputStream in = new FileInputStream(manifest)) {
				String activator = new Manifest(in).getMainAttributes().getValue("Bundle-Activator");
				if (activator == null)
					continue;
				Class<?> c = Class.forName(activator.trim());
				if (CsAbstractPlugin.class.isAssignableFrom(c))
					((CsAbstractPlugin)c.getDeclaredConstructor().newInstance()).start(null);
			} catch (Exception | LinkageError e) {
				FlLogger.error("Failed to start plug-in " + dir.getName(), e);
			}
		}
	}

	public static void loadPlugins() {
		init(false);
	}

	/**
	 * Adds the plugin.xml of one installed plug-in (folder or jar) to the registry and records
	 * where the plug-in is, under its id.
	 *
	 * @param level   unused nesting level of the plug-in directory
	 * @param dev     whether the plug-in comes from a development tree
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static void a(File plugin, int level, Map installed, boolean dev, IExtensionRegistry registry) throws IOException {
		String name = plugin.getName();
		if (name.endsWith(".jar"))
			name = name.substring(0, name.length() - 4);
		String id = name.indexOf('_') < 0 ? name : name.substring(0, name.indexOf('_'));
		installed.put(id, plugin);
		if (plugin.isDirectory()) {
			File xml = new File(plugin, "plugin.xml");
			if (xml.isFile())
				try (InputStream in = new FileInputStream(xml)) {
					registry.addContribution(in, ContributorFactorySimple.createContributor(id), false, id, null, null);
				}
		} else if (plugin.getName().endsWith(".jar")) {
			try (ZipFile zip = new ZipFile(plugin)) {
				ZipEntry e = zip.getEntry("plugin.xml");
				if (e != null)
					try (InputStream in = zip.getInputStream(e)) {
						registry.addContribution(in, ContributorFactorySimple.createContributor(id), false, id, null, null);
					}
			}
		}
	}

	private static IExtensionRegistry registry() {
		if (standaloneRegistry != null)
			return standaloneRegistry;
		IExtensionRegistry r = RegistryFactory.getRegistry();
		if (r == null && SystemUtil.isJavaApplication()) {
			init(false);
			r = standaloneRegistry;
		}
		return r;
	}

	// ---- extensions

	public static IExtensionPoint getExtensionPoint(String id) {
		IExtensionRegistry r = registry();
		return r == null ? null : r.getExtensionPoint(id);
	}

	public static boolean hasExtensionPoint(String id) {
		return getExtensionPoint(id) != null;
	}

	/** Creates the object named by the element's "class" attribute; null when that fails. */
	public static Object createExecutableExtension(IConfigurationElement element, boolean dev) {
		try {
			return named(element.createExecutableExtension("class"), element);
		} catch (CoreException | RuntimeException | LinkageError e) {
			FlLogger.error("Failed to create extension " + element.getAttribute("class"), e);
			return null;
		}
	}

	/** An object made from a plug-in's extension that knows its plug-in learns the plug-in's name. */
	private static Object named(Object o, IConfigurationElement element) {
		if (o instanceof com.zentaria.util.interfaces.IPluginNamed)
			((com.zentaria.util.interfaces.IPluginNamed) o).setPluginName(element.getNamespaceIdentifier());
		return o;
	}

	public static Object createExtension(IConfigurationElement element, boolean dev) {
		return createExecutableExtension(element, dev);
	}

	/** The objects of every extension of the point that are of the given type. */
	public static <T> T[] a(Class<T> type, String attribute, IExtensionPoint point) {
		List<T> r = new ArrayList<T>();
		if (point != null)
			for (IConfigurationElement e : point.getConfigurationElements()) {
				if (e.getAttribute(attribute == null ? "class" : attribute) == null)
					continue;
				Object o;
				try {
					o = named(e.createExecutableExtension(attribute == null ? "class" : attribute), e);
				} catch (CoreException | RuntimeException | LinkageError ex) {
					FlLogger.error("Failed to create extension " + e.getAttribute("class"), ex);
					continue;
				}
				if (type.isInstance(o))
					r.add(type.cast(o));
			}
		@SuppressWarnings("unchecked")
		T[] out = (T[]) Array.newInstance(type, r.size());
		return r.toArray(out);
	}

	public static <T> T[] a(String pointId, Class<T> type) {
		return getExtensions(pointId, type);
	}

	public static <T> T[] getExtensions(String pointId, Class<T> type) {
		return a(type, null, getExtensionPoint(pointId));
	}

	public static <T> T[] getExtensionInstances(String pointId, Class<T> type) {
		return getExtensions(pointId, type);
	}

	public static <T> T[] getExtensionObjects(String pointId, Class<T> type) {
		return getExtensions(pointId, type);
	}

	public static <T> T[] getPlugins(String pointId, Class<T> type) {
		return getExtensions(pointId, type);
	}

	public static <T> T[] createExecutableExtensions(String pointId, Class<T> type) {
		return getExtensions(pointId, type);
	}

	// ---- bundles

	private static BundleContext context() {
		Bundle b = FrameworkUtil.getBundle(PluginUtil.class);
		return b == null ? null : b.getBundleContext();
	}

	/** The installed bundle with the given symbolic name; null outside OSGi or when absent. */
	public static Bundle getBundle(String id) {
		BundleContext c = context();
		if (c != null)
			for (Bundle b : c.getBundles())
				if (id.equals(b.getSymbolicName()))
					return b;
		return null;
	}

	public static Dictionary<String, String> getBundleHeaders(String id) {
		Bundle b = getBundle(id);
		return b == null ? new java.util.Hashtable<String, String>() : b.getHeaders();
	}

	/** Starts the bundle with the given id. */
	public static void activatePlugin(String id) {
		Bundle b = getBundle(id);
		if (b != null)
			try {
				b.start();
			} catch (BundleException e) {
				throw new FlException("Failed_to_start_plugin_X#" + id, e);
			}
	}

	// ---- resources

	/** The URL of a file of a plug-in, or null when the plug-in or file is missing. */
	public static URL getResourceUrl(String pluginId, String path) {
		Bundle b = getBundle(pluginId);
		if (b != null)
			return b.getEntry(path);
		File dir = installs.get(pluginId);
		try {
			if (dir == null)
				return null;
			if (dir.isDirectory()) {
				File f = new File(dir, path);
				return f.exists() ? f.toURI().toURL() : null;
			}
			try (ZipFile zip = new ZipFile(dir)) {
				return !path.isEmpty() && zip.getEntry(path) == null ? null : new URL("jar:" + dir.toURI().toURL() + "!/" + path);
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The files of a plug-in in the folder base (not below it) whose names match the pattern, with *
	 * and ? as wildcards; null when the plug-in is missing.
	 */
	public static java.util.Enumeration<URL> findResources(String pluginId, String base, String pattern) throws IOException {
		Bundle b = getBundle(pluginId);
		if (b != null)
			return b.findEntries(base, pattern, false);
		File dir = installs.get(pluginId);
		if (dir == null)
			return null;
		java.util.regex.Pattern names = java.util.regex.Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
		List<URL> r = new ArrayList<URL>();
		if (dir.isDirectory()) {
			File[] files = new File(dir, base).listFiles();
			if (files != null)
				for (File f : files)
					if (f.isFile() && names.matcher(f.getName()).matches())
						r.add(f.toURI().toURL());
		} else {
			String prefix = base.replaceFirst("^/+", "");
			if (!prefix.isEmpty())
				prefix += "/";
			try (ZipFile jar = new ZipFile(dir)) {
				for (java.util.Enumeration<? extends ZipEntry> en = jar.entries(); en.hasMoreElements();) {
					String name = en.nextElement().getName();
					if (name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0
							&& names.matcher(name.substring(prefix.length())).matches())
						r.add(new URL("jar:" + dir.toURI().toURL() + "!/" + name));
				}
			}
		}
		return java.util.Collections.enumeration(r);
	}

	/** The URL of a resource given as plugin://id/path or id/path. */
	public static URL getResourceUrl(String resource) {
		String r = resource.startsWith(PLUGIN_PREFIX) ? resource.substring(PLUGIN_PREFIX.length()) : resource;
		int i = r.indexOf('/');
		return i < 0 ? null : getResourceUrl(r.substring(0, i), r.substring(i + 1));
	}

	/**
	 * Copies the help plug-ins (jars named *.help*) of the documentation folder &lt;root&gt;/doc into
	 * the plug-in directory, one step per plug-in; the help finds them from the next start on.
	 */
	public static void prepareHelpPlugins(org.eclipse.core.runtime.IProgressMonitor monitor) {
		File[] helps = new File(SystemUtil.getCsRoot(), "doc").listFiles((dir, name) -> name.contains(".help"));
		if (helps == null)
			helps = new File[0];
		monitor.beginTask("Preparing_help", helps.length);
		try {
			for (File help : helps) {
				if (monitor.isCanceled())
					return;
				File target = new File(SystemUtil.getPluginsDir(), help.getName());
				if (!target.exists())
					FlFileUtil.copyFile(help, target);
				monitor.worked(1);
			}
		} catch (IOException e) {
			throw new FlException("Failed_to_copy_help_plugins", e);
		} finally {
			monitor.done();
		}
	}

	/** A string from a resource bundle; throws MissingResourceException when absent. */
	public static String getResource(String bundleName, String key) {
		return ResourceBundle.getBundle(bundleName).getString(key);
	}

	public static boolean isPluginResource(Object resource) {
		return resource != null && resource.toString().startsWith(PLUGIN_PREFIX);
	}

	public static boolean isPluginUri(Object uri) {
		return uri != null && uri.toString().startsWith(PLUGIN_PREFIX);
	}

	/**
	 * The plug-in a location belongs to: the host of a plugin:// URI, else the folder just above
	 * one of the source folders in its path; null when there is none.
	 */
	public static String getPluginId(ModelFileLocation location, String[] srcFolders) {
		String s = location.toString();
		if (s.startsWith(PLUGIN_PREFIX)) {
			String r = s.substring(PLUGIN_PREFIX.length());
			int i = r.indexOf('/');
			return i < 0 ? r : r.substring(0, i);
		}
		String[] segments = location.getPathSegments();
		for (int i = segments.length - 1; i > 0; i--)
			for (String src : srcFolders)
				if (src.equals(segments[i]))
					return segments[i - 1];
		return null;
	}

	public static String getPluginName(ModelFileLocation location, String[] srcFolders) {
		return getPluginId(location, srcFolders);
	}

	/**
	 * A plugin:// location as the file it names: inside the installed plug-in, else beside the
	 * context location's plug-in source tree. The location itself when neither is found.
	 */
	public static ModelFileLocation resolvePluginUri(ModelFileLocation pluginUri, ModelFileLocation context, String[] srcFolders) {
		String id = getPluginId(pluginUri, srcFolders);
		String path = pluginUri.toString().substring(PLUGIN_PREFIX.length() + id.length()).replaceFirst("^/", "");
		URL url = getResourceUrl(id, path);
		if (url != null)
			return ModelFileLocation.parse(url.toString());
		return pluginUri;
	}
}
