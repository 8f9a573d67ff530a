package com.zentaria.util.file;

import com.zentaria.util.methods.PluginUtil;

/** The external data loaders that the plug-ins contribute. */
public final class ExternalDataLoaders {

	/** The extension point of the loaders. */
	public static final String EXTENSION_POINT = "com.zentaria.util.externaldataloader";

	private ExternalDataLoaders() {
	}

	public static ExternalDataLoader[] getLoaders() {
		return PluginUtil.getExtensions(EXTENSION_POINT, ExternalDataLoader.class);
	}
}
