package com.zentaria.util.methods;

import java.io.File;

/** File helpers (see FlFileUtil). */
public final class FileMethods {

	private FileMethods() {
	}

	public static void copyFile(File from, File to) throws java.io.IOException {
		FlFileUtil.copyFile(from, to);
	}

	public static void delete(File f) {
		FlFileUtil.deleteFile(f);
	}

	public static void deleteFile(File f) {
		FlFileUtil.deleteFile(f);
	}

	/** Deletes the file, or the folder with everything in it. */
	public static void deleteFiles(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteFiles(c);
		FlFileUtil.deleteFile(f);
	}
}
