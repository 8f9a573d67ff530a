package com.zentaria.nativeutil.properties;

import com.zentaria.nativeutil.constants.evaluation.EvaluationResult;

/**
 * Matrices of evaluated values.
 */
public final class PropMatrices {

	private PropMatrices() {
	}

	/** The real values of evaluation results as a matrix of one row. */
	public static double[][] toDoubleMatrix(EvaluationResult[] results) {
		return new double[][] { PropVectors.toVector(results) };
	}

	/** The real values of a matrix of evaluation results, row by row. */
	public static double[][] toDoubleMatrix(EvaluationResult[][] results) {
		double[][] r = new double[results.length][];
		for (int i = 0; i < r.length; i++)
			r[i] = PropVectors.toVector(results[i]);
		return r;
	}
}
