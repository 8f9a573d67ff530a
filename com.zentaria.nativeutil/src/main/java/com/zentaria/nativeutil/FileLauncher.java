package com.zentaria.nativeutil;

import com.zentaria.util.exceptions.FlException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens files in the program that the desktop associates with their type.
 */
public final class FileLauncher {

	private FileLauncher() {
	}

	/** Opens the file; fails when the file does not exist or no program can open it. */
	public static void open(File file) {
		if (!file.exists()) {
			throw new FlException("File_not_found#" + file.getPath());
		}
		try {
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				throw new FlException("Cannot_open_file#" + file.getPath());
			}
			Desktop.getDesktop().open(file);
		} catch (IOException e) {
			throw new FlException(e);
		}
	}
}
