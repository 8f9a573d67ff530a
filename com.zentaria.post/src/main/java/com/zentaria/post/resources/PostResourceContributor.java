package com.zentaria.post.resources;

import com.zentaria.util.interfaces.IResourceContributor;

import java.net.URL;
import java.util.Enumeration;

/**
 * Supplies the plugin name and resource bundle base names for the "com.zentaria.post" plugin;
 * lookups resolve these strings by name.
 */
public class PostResourceContributor implements IResourceContributor {
	@Override public String getPluginName() { return "com.zentaria.post"; }
	@Override public String getResource() { return "com.zentaria.post.resources.PostResource"; }
	@Override public String getErrorResource() { return "com.zentaria.post.resources.PostError"; }
	/**
	 * Always returns null for any arguments, so callers must handle a null enumeration rather than
	 * an empty one.
	 */
	@Override public Enumeration<URL> findResources(String s1,String s2) { return null; }
}
