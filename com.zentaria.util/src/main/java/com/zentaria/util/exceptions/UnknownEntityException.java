package com.zentaria.util.exceptions;

/** A named entity (feature, selection, tag) was not found. */
public class UnknownEntityException extends FlException {

	public UnknownEntityException(String message) {
		super(message);
	}
}
