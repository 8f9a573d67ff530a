package com.zentaria.util.exceptions;

/** Thrown to stop a running method; a cancellation when so flagged. */
public class AbortMethodException extends FlException {

	public AbortMethodException(String message) {
		super(message);
	}

	public AbortMethodException(String message, boolean cancel) {
		super(message);
		this.cancel = cancel;
	}
}
