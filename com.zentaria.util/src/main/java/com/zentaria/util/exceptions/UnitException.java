package com.zentaria.util.exceptions;

/** Error in a unit or unit expression. */
public class UnitException extends FlException {

	public UnitException(String message) {
		super(message);
	}

	public UnitException(String message, Object[] args) {
		super(message, args);
	}
}
