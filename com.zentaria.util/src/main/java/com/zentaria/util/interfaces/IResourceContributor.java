package com.zentaria.util.interfaces;

import java.net.URL;
import java.util.Enumeration;

/**
 * A plug-in's contribution of resource bundles (extension point com.zentaria.util.resourcecontributor).
 */
public interface IResourceContributor {

	/** The id of the contributing plug-in. */
	String getPluginName();

	/** The base name of the plug-in's string resource bundle. */
	String getResource();

	/** The base name of the plug-in's error message bundle. */
	String getErrorResource();

	/** The plug-in's resources below the base path whose names match the pattern; may be null. */
	Enumeration<URL> findResources(String base, String pattern);
}
