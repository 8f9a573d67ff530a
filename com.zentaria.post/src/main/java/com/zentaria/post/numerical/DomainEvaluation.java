package com.zentaria.post.numerical;

/**
 * A numerical evaluation over the domains of one entity dimension, given as the expression
 * dimension.
 */
public abstract class DomainEvaluation extends BaseNumericalOperation {

	public DomainEvaluation(String tag, int dim) {
		super(tag, dim);
	}
}
