package com.zentaria.util.classes;

import java.io.File;

/**
 * One file of a transfer between server and client: the file name on the receiving side and
 * what is sent, either the file itself or, for a request of a path, a flag.
 */
public class FileTransfer {

	private String fileName;
	private final Object data;

	public FileTransfer(String fileName, Object data) {
		this.fileName = fileName;
		this.data = data;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The file sent, or null for a request. */
	public File getFile() {
		return data instanceof File ? (File) data : null;
	}
}
