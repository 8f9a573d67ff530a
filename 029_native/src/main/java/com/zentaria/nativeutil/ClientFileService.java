package com.zentaria.nativeutil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import com.zentaria.util.exceptions.FlException;

/**
 * Writes files on the client's side.
 */
public final class ClientFileService {

	private static final ClientFileService INSTANCE = new ClientFileService();

	private ClientFileService() {
	}

	public static ClientFileService getInstance() {
		return INSTANCE;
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
