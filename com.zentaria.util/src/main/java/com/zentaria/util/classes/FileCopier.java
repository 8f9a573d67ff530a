package com.zentaria.util.classes;

import com.zentaria.util.exceptions.FlException;

import java.io.File;

/** Copies a file of a model (a path or a URI of a file scheme) to a destination. */
public final class FileCopier {

	private static final FileCopier INSTANCE = new FileCopier();

	private FileCopier() {
	}

	public static FileCopier getInstance() {
		return INSTANCE;
	}

	public void copyFile(String source, String destination, String modelTag) {
		File file = ImageTokenService.getInstance().resolveFile(source, modelTag, false);
		if (file == null || !file.exists()) {
			throw new FlException("File_not_found_X#" + source);
		}
		FileManagerUtil.copyFile(file, destination, modelTag);
	}
}
