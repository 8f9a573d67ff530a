package com.zentaria.util.classes;

/**
 * The name of an icon: a plug-in resource "plugin://pluginId/path" or a plain file name.
 */
public final class IconResource {

	private static final String PLUGIN = "plugin://";

	private final String pluginId;
	private final String path;

	private IconResource(String pluginId, String path) {
		this.pluginId = pluginId;
		this.path = path;
	}

	public static IconResource parse(String name) {
		if (name != null && name.startsWith(PLUGIN)) {
			String rest = name.substring(PLUGIN.length());
			int slash = rest.indexOf('/');
			return slash < 0 ? new IconResource(rest, "") : new IconResource(rest.substring(0, slash), rest.substring(slash));
		}
		return new IconResource(null, name == null ? "" : name);
	}

	public boolean isPluginResource() {
		return pluginId != null;
	}

	/** The plug-in id; null for a plain file name. */
	public String getPluginId() {
		return pluginId;
	}

	/** The path in the plug-in ("/icons/a.png"), or the plain file name. */
	public String getPath() {
		return path;
	}

	public String getFileName() {
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	@Override
	public String toString() {
		return pluginId != null ? PLUGIN + pluginId + path : path;
	}
}
