package com.zentaria.nativejni;

import com.zentaria.util.exceptions.FlException;

/**
 * Thrown by the native methods when the native side reports an error.
 */
public class FlNativeException extends FlException {

	public FlNativeException(String message) {
		super(message);
	}
}
