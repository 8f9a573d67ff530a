package com.zentaria.util.externaldata;

import java.io.IOException;

/** Loads data that a plug-in stored beside a model file, when the file is loaded. */
public interface ExternalDataLoader {

	void loadExternalData(MphFileLoadHooks loader) throws IOException;
}
