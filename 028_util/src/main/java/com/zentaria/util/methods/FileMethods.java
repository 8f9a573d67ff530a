package com.zentaria.util.methods;

import java.io.File;

/** File helpers (see FlFileUtil). */
public final class FileMethods {

	private FileMethods() {
	}

	public static void copyFile(File from, File to) throws java.io.IOException {
		FlFileUtil.copyFile(from, to);
	}
}
