/*
 * Unchecked exception for a write on a locked model, with a default message.
 */
package com.zentaria.model.data;

public class ModelLockedException extends RuntimeException {
	public ModelLockedException() {
		super("Model is locked for writing.");
	}

	public ModelLockedException(final String msg) {
		super(msg);
	}
}
