package com.zentaria.nativeutil;

import java.io.File;

/**
 * Shows a movie file (a Flash or GIF animation) in the program the desktop has for it.
 */
public final class MovieViewer {

	private MovieViewer() {
	}

	/** Opens a Flash movie; the title and size are those of the movie's window. */
	public static void openFlash(File file, String title, int width, int height) {
		FileLauncher.open(file);
	}

	/** Opens an animated GIF; the title and size are those of the movie's window. */
	public static void openGif(File file, String title, int width, int height) {
		FileLauncher.open(file);
	}
}
