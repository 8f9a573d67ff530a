package com.zentaria.nativeutil.constants;

import com.zentaria.nativeutil.constants.evaluation.EvaluationResult;
import com.zentaria.util.classes.ComplexNumber;
import com.zentaria.util.exceptions.FlException;

/**
 * Evaluation results as the property layer hands them out.
 */
public class EvalConstants {

	/**
	 * The result of evaluating a property's expression. Only a plain number is evaluated here;
	 * anything else needs the parameter database and is reported as not evaluated.
	 */
	public static class EvalResult extends EvaluationResult {
		public EvalResult(String expression) {
			super(new Error("Cannot_evaluate_X#" + expression));
			try {
				double d = Double.parseDouble(expression.trim());
				this.error = null;
				setReal(d);
			} catch (NumberFormatException e) {
				// stays an error
			}
		}

		protected EvalResult(ComplexNumber value, double real, double imag) {
			super(value, real, imag);
		}

		protected EvalResult(Error error) {
			super(error);
		}
	}
}
