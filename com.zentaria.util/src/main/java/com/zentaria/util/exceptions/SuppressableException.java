package com.zentaria.util.exceptions;

/** An error that callers may leave unreported. */
public class SuppressableException extends FlException {

	public SuppressableException(String message) {
		super(message);
	}

	public boolean suppressed() {
		return true;
	}
}
