package com.zentaria.util.classes;

import java.io.File;

import com.zentaria.util.interfaces.EmbeddedFileHandler;

/**
 * The file handlers of the application methods: files embedded in a model (URIs
 * "embedded:///name") and other files, both resolved through the ImageTokenService.
 */
public final class FileHandlers {

	private static final String EMBEDDED = "embedded:///";

	/** Resolves files through the registered file schemes. */
	public static class Handler implements EmbeddedFileHandler {

		public boolean isEmbedded(String fileName) {
			return fileName != null && fileName.startsWith(EMBEDDED);
		}

		public boolean isWritable(String fileName, String modelTag) {
			File f = getFile(fileName, modelTag, false);
			return f != null && (f.exists() ? f.canWrite() : f.getAbsoluteFile().getParentFile() != null);
		}

		/** The file; null if mustExist and it does not exist. */
		public File getFile(String fileName, String modelTag, boolean mustExist) {
			File f = ImageTokenService.getInstance().resolveFile(fileName, modelTag, false);
			return f == null || (mustExist && !f.exists()) ? null : f;
		}

		/** The existing embedded file of the name, or null. */
		public File findFile(String fileName, String modelTag) {
			return getFile(isEmbedded(fileName) ? fileName : EMBEDDED + fileName, modelTag, true);
		}
	}

	private static final Handler HANDLER = new Handler();

	private FileHandlers() {
	}

	public static Handler getEmbeddedFileHandler() {
		return HANDLER;
	}

	public static Handler getFileHandler() {
		return HANDLER;
	}
}
