package com.zentaria.nativeutil.properties;

import com.zentaria.util.exceptions.FlException;

/**
 * A property was given a value it does not allow.
 */
public class InvalidPropertyValueException extends FlException {

	public InvalidPropertyValueException(String message) {
		super(message);
	}

	public InvalidPropertyValueException(Throwable cause) {
		super(cause);
	}
}
