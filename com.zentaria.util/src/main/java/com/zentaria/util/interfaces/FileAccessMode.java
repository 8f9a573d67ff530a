package com.zentaria.util.interfaces;

/** How a file is accessed, as the flags string that file operations take. */
public final class FileAccessMode {

	public static final String DEFAULT = FileOpFlags.DEFAULT;
	/** The file is on the client side. */
	public static final String CLIENT = "client";
	/** The file is to be written. */
	public static final String WRITE = "write";
	/** The file is downloaded to the client. */
	public static final String DOWNLOAD = FileOpFlags.DOWNLOAD;

	private FileAccessMode() {
	}
}
