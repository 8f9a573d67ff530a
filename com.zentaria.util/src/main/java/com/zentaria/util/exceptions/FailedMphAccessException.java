package com.zentaria.util.exceptions;

/** A model file could not be read or written. */
public class FailedMphAccessException extends FlException {

	public FailedMphAccessException(Object file, Throwable cause) {
		super("Failed_to_access_file_X#" + file, cause);
	}
}
