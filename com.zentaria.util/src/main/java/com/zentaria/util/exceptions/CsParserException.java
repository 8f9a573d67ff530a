package com.zentaria.util.exceptions;

/** Syntax error found by the expression parser. */
public class CsParserException extends FlException {

	public CsParserException(String message) {
		super(message);
	}
}
