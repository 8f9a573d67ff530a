/*
 * Copies a file through FlFileUtil.copyFile, which makes the target's folder and overwrites it.
 */
package com.zentaria.util.methods;

import java.io.File;

/** File helpers (see FlFileUtil). */
public final class FileUtil {

	private FileUtil() {
	}

	public static void copyFile(File from, File to) throws java.io.IOException {
		FlFileUtil.copyFile(from, to);
	}
}
