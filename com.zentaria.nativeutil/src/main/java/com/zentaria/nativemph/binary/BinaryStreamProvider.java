package com.zentaria.nativemph.binary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stored binary files of a model for reading.
 */
public interface BinaryStreamProvider {

	InputStream getInputStream(int modelId, String name) throws IOException;

	InputStream getInputStream(int modelId, String name, boolean forceUncompressed) throws IOException;

	InputStream getInputStream(File requestingFile, String name, boolean forceUncompressed) throws IOException;

	InputStream getInputStream(File requestingFile, String name) throws IOException;

	/**
	 * Returns the size of the named file or entry.
	 */
	long getSize(File requestingFile, String name);
}
