/*
 * Unchecked API exception that takes only a message and has no constructor for a cause.
 */
package com.zentaria.api;

public class ZentariaApiException extends RuntimeException {

	public ZentariaApiException(String message) {
		super(message);
	}
}
