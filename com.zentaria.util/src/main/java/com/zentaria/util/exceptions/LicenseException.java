package com.zentaria.util.exceptions;

/** A required licence is not available. */
public class LicenseException extends FlException {

	public LicenseException(String message) {
		super(message);
	}
}
