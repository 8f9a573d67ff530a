package com.zentaria.nativeutil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import com.zentaria.util.classes.FileHandlers;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FileOpener;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.FlException;

/**
 * Files on the client's side: written, fetched and handed to the client.
 */
public final class ClientFileService {

	private static final ClientFileService INSTANCE = new ClientFileService();

	private ClientFileService() {
	}

	public static ClientFileService getInstance() {
		return INSTANCE;
	}

	/**
	 * Whether the name is a URI of a file on the client's side: a "scheme:///path" whose scheme is
	 * not one of the server's file schemes (embedded, upload, ...) nor a file URI.
	 */
	public boolean hasScheme(String fileName) {
		int i = fileName == null ? -1 : fileName.indexOf(":///");
		return i > 0 && !fileName.startsWith("file:")
				&& !ImageTokenService.getInstance().isValidTarget(fileName.substring(0, i + 4));
	}

	/** The file of the name (a path or a URI of a file scheme) of the model; null if mustExist and it is not there. */
	public File getFile(String fileName, String modelTag, boolean mustExist) {
		return FileHandlers.getFileHandler().getFile(fileName, modelTag, mustExist);
	}

	/** Hands the file to the client, which opens it: on the desktop, the system's program for its type. */
	public void sendToClient(String fileName, String modelTag) {
		File file = getFile(FileManagerUtil.uriToPath(fileName), modelTag, true);
		if (file == null) {
			throw new FlException("File_not_found_X#" + fileName);
		}
		FileOpener.getInstance().open(file.getPath());
	}

	/**
	 * Runs an action of a web client's window and returns its answer; the desktop is its own client
	 * and has no such actions, so there is no answer (null).
	 */
	public String runClientAction(String windowTag, String action) {
		return null;
	}

	/** Closes a web client's download progress window; the desktop shows none. */
	public void closeProgressWindow(String windowTag) {
	}

	/** Appends one line to a file, creating it if needed. */
	public void appendRow(String fileName, String row, String modelTag, String description) {
		try {
			Files.write(Paths.get(fileName), (row + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new FlException("Could_not_write_to_file_X#" + fileName, e);
		}
	}
}
