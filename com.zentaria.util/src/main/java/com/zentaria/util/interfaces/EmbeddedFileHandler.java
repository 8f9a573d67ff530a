package com.zentaria.util.interfaces;

import java.io.File;

/** Files embedded in a model: lookup and access by file name. */
public interface EmbeddedFileHandler {

	boolean isEmbedded(String fileName);

	boolean isWritable(String fileName, String modelTag);

	File getFile(String fileName, String modelTag, boolean createCopy);

	File findFile(String fileName, String modelTag);
}
