package com.zentaria.util.externaldata;

import com.zentaria.util.methods.PluginUtil;

/** The external data loaders of model files that the plug-ins contribute. */
public final class ExternalDataRegistry {

	/** The extension point of the loaders. */
	public static final String EXTENSION_POINT = "com.zentaria.util.mphfileexternaldataloader";

	private ExternalDataRegistry() {
	}

	public static ExternalDataLoader[] getLoaders() {
		return PluginUtil.getExtensions(EXTENSION_POINT, ExternalDataLoader.class);
	}
}
