package com.zentaria.util.interfaces;

import java.util.Collection;

/**
 * A plug-in's contribution of physics-builder designs: loads the designs that the plug-in ships,
 * keeps them until unloaded, and knows the plug-in's name.
 */
public interface IBuilderContributor extends IPluginNamed {

	/** The designs, loaded on first use and kept until unload. */
	Collection<?> getBuilders();

	/** The kept designs, or else freshly loaded ones that are not reinitialized and not kept. */
	Collection<?> getNonReinitializedBuilders();

	void unload();
}
