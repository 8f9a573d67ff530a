package com.zentaria.util.exceptions;

import java.io.IOException;

/** A zip entry could not be read. */
public class ZipReadIOException extends IOException {

	public ZipReadIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
