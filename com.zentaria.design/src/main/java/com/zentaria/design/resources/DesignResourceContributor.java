/*
 * Gives the resource framework the plug-in name and the base names of the design plug-in's
 * resource and error resources. findResources returns null, so no file lookups are served.
 */
package com.zentaria.design.resources;

import com.zentaria.util.interfaces.IResourceContributor;

import java.net.URL;
import java.util.Enumeration;

public class DesignResourceContributor implements IResourceContributor {

	@Override
	public String getErrorResource() {
		return "com.zentaria.design.resources.DesignError";
	}

	@Override
	public String getPluginName() {
		return "com.zentaria.design";
	}

	@Override
	public Enumeration<URL> findResources(String path, String fileName) {
		return null;
	}

	@Override
	public String getResource() {
		return "com.zentaria.design.resources.DesignResource";
	}

}
