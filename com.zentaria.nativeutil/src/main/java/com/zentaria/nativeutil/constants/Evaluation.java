package com.zentaria.nativeutil.constants;

import com.zentaria.util.classes.ComplexNumber;

/**
 * Results of evaluating expressions.
 */
public final class Evaluation {

	/** The result of an expression that evaluates to one value. */
	public static class ScalarResult extends NativeConstants.EvalValue {
		public ScalarResult(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
		}

		public ScalarResult(com.zentaria.nativeutil.constants.evaluation.EvaluationResult.Error error) {
			super(error);
		}
	}

	private Evaluation() {
	}
}
