/*
 * Scalar expression info whose resolveEdim returns a fixed dimension given at construction.
 */
package com.zentaria.model.operations;

public class SolverExpressionInfo extends ScalarExpressionInfo {
	final private int dimension;

	public SolverExpressionInfo(int dimension) {
		this.dimension = dimension;
	}

	@Override
	public int resolveEdim() {
		return dimension;
	}
}
