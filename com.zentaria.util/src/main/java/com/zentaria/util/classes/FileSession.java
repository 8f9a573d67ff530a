package com.zentaria.util.classes;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.IOException;

/**
 * Where the files a user's session writes go: the desktop has no session folder of its own, so its
 * files go to the temporary directory.
 */
public final class FileSession {

	private static final FileSession INSTANCE = new FileSession();

	private FileSession() {
	}

	public static FileSession getInstance() {
		return INSTANCE;
	}

	/** Whether the session's files are temporary files. */
	public boolean useTempFiles() {
		return true;
	}

	/** The path of a new file of the session with the suffix (".mph"). */
	public String createFilePath(String suffix) {
		try {
			return SystemUtil.getTempFilePath(suffix);
		} catch (IOException e) {
			throw new FlException("Could_not_create_file", e);
		}
	}
}
