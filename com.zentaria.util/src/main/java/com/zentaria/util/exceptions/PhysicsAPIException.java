package com.zentaria.util.exceptions;

/** Error in the physics interface API. */
public class PhysicsAPIException extends FlException {

	public PhysicsAPIException(String message) {
		super(message);
	}

	public PhysicsAPIException(String message, Throwable cause) {
		super(message, cause);
	}
}
