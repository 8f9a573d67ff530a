package com.zentaria.model.impl;

import com.zentaria.model.SolverProblemFeature;

/**
 * Adds nothing over SolverFeatureImpl; the field only keeps the narrower internal type.
 */
public class SolverProblemFeatureImpl extends SolverFeatureImpl implements SolverProblemFeature {
	private com.zentaria.model.dbimodel.SolverProblemFeature internal;

	protected SolverProblemFeatureImpl(com.zentaria.model.dbimodel.SolverProblemFeature internal)
	{
		super(internal);
		this.internal = internal;
	}
}
