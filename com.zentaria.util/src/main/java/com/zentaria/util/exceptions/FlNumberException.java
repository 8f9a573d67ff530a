package com.zentaria.util.exceptions;

/** A string is not a valid number. */
public class FlNumberException extends FlException {

	public FlNumberException(String message) {
		super(message);
	}
}
