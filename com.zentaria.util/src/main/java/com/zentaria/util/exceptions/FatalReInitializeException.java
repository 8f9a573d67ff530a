package com.zentaria.util.exceptions;

/** Re-initialization failed in a way that stops the whole operation. */
public class FatalReInitializeException extends FlException {

	public FatalReInitializeException(String message, Throwable cause) {
		super(message, cause);
	}
}
