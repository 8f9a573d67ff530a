package com.zentaria.util.classes;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.zentaria.util.exceptions.FlException;

/** Opens a file with the program that the desktop uses for its type. */
public final class FileOpener {

	private static final FileOpener INSTANCE = new FileOpener();

	private FileOpener() {
	}

	public static FileOpener getInstance() {
		return INSTANCE;
	}

	public void open(String path) {
		try {
			Desktop.getDesktop().open(new File(path));
		} catch (IOException | UnsupportedOperationException e) {
			throw new FlException("Could_not_open_file_X#" + path, e);
		}
	}
}
