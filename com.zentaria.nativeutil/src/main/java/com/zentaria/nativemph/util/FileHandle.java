package com.zentaria.nativemph.util;

import java.io.File;

/**
 * A file kept by a file resource manager, with the archive it was saved to.
 */
public interface FileHandle {

	File getFile();

	String getArchive();
}
