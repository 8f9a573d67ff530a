package com.zentaria.util.file;

import java.io.File;
import java.io.IOException;

import de.schlichtherle.util.zip.ZipFile;

/** A zip archive on disk (a model file, a library), read by entry. */
public class ZipArchive extends ZipFile {

	private final File file;

	public ZipArchive(File file) throws IOException {
		super(file);
		this.file = file;
	}

	public String getPath() {
		return file.getPath();
	}

	public String getArchivePath() {
		return file.getPath();
	}
}
