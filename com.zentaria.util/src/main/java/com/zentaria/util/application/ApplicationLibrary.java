package com.zentaria.util.application;

import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.PluginUtil;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * What an installed plug-in offers to the applications: the builder files (physics designs) that it ships,
 * read by the loaders that plug-ins register under {@link #BUILDER_LOADERS}.
 */
public final class ApplicationLibrary {

	/** The extension point of the builder file loaders: &lt;loader class="..."/&gt;, a {@link Loader}. */
	public static final String BUILDER_LOADERS = "com.zentaria.util.builderloaders";

	/** Reads a builder file; null when the file is no builder that it reads. */
	public interface Loader {
		Object load(URL url) throws IOException;
	}

	private static final Map<String, ApplicationLibrary> libraries = new HashMap<String, ApplicationLibrary>();

	private final String pluginId;
	private final Map<String, Object> builders = new HashMap<String, Object>();

	private ApplicationLibrary(String pluginId) {
		this.pluginId = pluginId;
	}

	public static synchronized ApplicationLibrary forPlugin(String pluginId) {
		ApplicationLibrary library = libraries.get(pluginId);
		if (library == null)
			libraries.put(pluginId, library = new ApplicationLibrary(pluginId));
		return library;
	}

	/** The builder in the plug-in's file at the path; null when there is none. */
	public synchronized Object getBuilder(String path) {
		if (builders.containsKey(path))
			return builders.get(path);
		Object builder = null;
		URL url = PluginUtil.getResourceUrl(pluginId, path);
		if (url != null)
			for (Loader loader : PluginUtil.getExtensions(BUILDER_LOADERS, Loader.class)) {
				try {
					builder = loader.load(url);
				} catch (IOException e) {
					FlLogger.error("Failed to read builder " + url, e);
				}
				if (builder != null)
					break;
			}
		builders.put(path, builder);
		return builder;
	}
}
