package com.zentaria.nativeutil.constants.evaluation;

import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;

/**
 * The result of evaluating one expression: a value (real and imaginary part) or an error.
 */
public class EvaluationResult {

	/** Why an evaluation failed. */
	public static class Error {
		private final String message;

		public Error(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		public FlException toException() {
			return new FlException(message);
		}
	}

	public ComplexNumber value;
	public Error error;
	private double real;
	private double imag;

	public EvaluationResult(ComplexNumber value, double real, double imag) {
		this.value = value;
		this.real = real;
		this.imag = imag;
	}

	public EvaluationResult(Error error) {
		this.error = error;
	}

	private void check() {
		if (error != null)
			throw error.toException();
	}

	/** The real value; fails on an error or a complex value. */
	public double getValue() throws FlException {
		check();
		if (imag != 0)
			throw new FlException("Expression_evaluates_to_a_complex_value");
		return real;
	}

	protected void setReal(double real) {
		this.real = real;
		this.imag = 0;
	}

	public double doubleValue() {
		return getValue();
	}

	public ComplexNumber getComplexValue() throws FlException {
		check();
		return value;
	}
}
