package com.zentaria.util.file;

import java.io.IOException;

/** Loads data that a plug-in stored beside a model, when the model is loaded. */
public interface ExternalDataLoader {

	void loadExternalData(ExternalDataProvider provider) throws IOException;
}
