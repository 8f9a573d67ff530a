package com.zentaria.util.interfaces;

/** An object contributed by a plug-in, which knows the plug-in's name. */
public interface IPluginNamed {

	String getPluginName();

	/** Set by the registry's loader when it makes the object from the plug-in's extension. */
	void setPluginName(String pluginName);
}
