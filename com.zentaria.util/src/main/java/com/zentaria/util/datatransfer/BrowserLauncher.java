package com.zentaria.util.datatransfer;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.zentaria.util.exceptions.FlException;

/**
 * Opens a file in a web browser: the one whose executable was set (for example chrome.exe), or
 * the desktop's default browser when none is set.
 */
public final class BrowserLauncher {

	private static String browser = "";

	private BrowserLauncher() {
	}

	/** The browser's executable, or "" for the default browser. */
	public static synchronized void setBrowser(String executable) {
		browser = executable == null ? "" : executable;
	}

	public static synchronized void openFile(String fileName) {
		File file = new File(fileName);
		try {
			if (browser.isEmpty())
				Desktop.getDesktop().browse(file.toURI());
			else
				new ProcessBuilder(browser, file.toURI().toString()).start();
		} catch (IOException | UnsupportedOperationException e) {
			throw new FlException("Could_not_open_file_X#" + fileName, e);
		}
	}
}
