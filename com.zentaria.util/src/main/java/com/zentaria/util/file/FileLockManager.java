package com.zentaria.util.file;

import java.io.File;

/** Locks of model files. */
public final class FileLockManager {

	private FileLockManager() {
	}

	/** Whether the file is there and may only be read. */
	public static boolean isReadOnly(String path) {
		File f = new File(path);
		return f.exists() && !f.canWrite();
	}
}
