package com.zentaria.util.classes;

import com.zentaria.util.exceptions.FlException;

import java.io.File;

/**
 * Services of the desktop GUI: a file of a model (a file of its libraries, "embedded:///name") is
 * previewed in the program the system opens it with.
 */
public final class GuiServices {

	private static final GuiServices INSTANCE = new GuiServices();

	private GuiServices() {
	}

	public static GuiServices getInstance() {
		return INSTANCE;
	}

	public void previewFile(String uri, String modelTag) {
		File file = FileHandlers.getFileHandler().findFile(uri, modelTag);
		if (file == null) {
			throw new FlException("Cannot_open_file_X#" + uri);
		}
		FileOpener.getInstance().open(file.getPath());
	}
}
