package com.zentaria.util.exceptions;

/** An expression could not be evaluated. */
public class IllegalEvaluationException extends FlException {

	public IllegalEvaluationException(String message) {
		super(message);
	}
}
