package com.zentaria.util.interfaces;

/** An object contributed by a plug-in, which knows the plug-in's name. */
public interface IPluginNamed {

	String getPluginName();
}
