package com.zentaria.util.file;

import java.io.IOException;
import java.util.Map;

/** Gives access to the files of a model being loaded, for the loaders of external data. */
public interface ExternalDataProvider {

	/** The names (or absolute paths) of the files in a folder of the model. */
	String[] getFiles(String dir, boolean asAbsolute) throws IOException;

	String[] getDirectories(String dir, boolean fullNames) throws IOException;

	/** Copies the model's files (keys) to the given paths (values). */
	void loadFiles(Map<String, String> files) throws IOException;
}
