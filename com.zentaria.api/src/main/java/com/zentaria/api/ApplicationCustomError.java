/*
 * Error raised by the application on top of FlException; each constructor hands its message,
 * nested message array or cause straight to the superclass.
 */
package com.zentaria.api;

import com.zentaria.util.exceptions.FlException;

public class ApplicationCustomError extends FlException {

	public ApplicationCustomError(String message) {
		super(message);
	}

	public ApplicationCustomError(String message, Throwable cause) {
		super(message, cause);
	}

	public ApplicationCustomError(String[][][][] messages, Throwable cause) {
		super(messages, cause);
	}
}
