/*
 * Looks up plug-ins by id through PluginUtil and hands out their ApplicationLibrary.
 */
package com.zentaria.util.application;

import com.zentaria.util.methods.PluginUtil;

/** The plug-ins that are installed, by id. */
public final class PluginRegistry {

	private PluginRegistry() {
	}

	public static boolean isInstalled(String pluginId) {
		PluginUtil.init();
		// Installed if PluginUtil finds either a bundle or a resource for the id.
		return PluginUtil.getBundle(pluginId) != null || PluginUtil.getResourceUrl(pluginId, "") != null;
	}

	public static ApplicationLibrary getPlugin(String pluginId) {
		return ApplicationLibrary.forPlugin(pluginId);
	}
}
