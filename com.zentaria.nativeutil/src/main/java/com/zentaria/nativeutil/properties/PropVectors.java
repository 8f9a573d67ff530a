package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.constants.evaluation.EvaluationResult;

/**
 * Vectors of evaluated values.
 */
public final class PropVectors {

	private PropVectors() {
	}

	/** The real values of evaluation results, in order. */
	public static double[] toVector(EvaluationResult[] results) {
		double[] r = new double[results.length];
		for (int i = 0; i < r.length; i++)
			r[i] = results[i].getValue();
		return r;
	}

	public static double[] toDoubleArray(double[] vector) {
		return vector.clone();
	}
}
