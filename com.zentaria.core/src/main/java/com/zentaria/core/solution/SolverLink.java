package com.zentaria.core.solution;

import com.zentaria.core.props.PropBuilder;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.nativeutil.properties.PropCheck;

/**
 * Check of a feature's outer solution numbers: 1 to the number of outer solutions of the solver
 * sequence behind it, described by the solutions' descriptions. The sequence is the given one, or
 * the one a subclass finds; the values change with the given properties.
 */
public class SolverLink extends PropCheck {

	private final SolverSequence solver;
	protected final PropFeature feature;
	private String[] descriptions = new String[0];

	public SolverLink(SolverSequence solver, PropFeature feature, String[] dependProps) {
		this.solver = solver;
		this.feature = feature;
		setAllowedValuesDependProps(dependProps);
	}

	protected SolverSequence getSolverSequence() {
		return solver;
	}

	/** Reads the outer solutions of the sequence. */
	public void initValues() {
		descriptions = PropBuilder.getSolutionLabels(getSolverSequence(), false);
	}

	@Override
	public String[] getAllowedValues() {
		initValues();
		return SolnumUtil.numbers(descriptions.length);
	}

	/**
	 * The description of an outer solution number; with withValue the number stands before it.
	 */
	public String getLabel(String value, boolean withValue) {
		initValues();
		return SolnumUtil.describe(value, descriptions, withValue);
	}

	@Override
	public String[] getDescriptions() {
		initValues();
		return descriptions.clone();
	}
}
