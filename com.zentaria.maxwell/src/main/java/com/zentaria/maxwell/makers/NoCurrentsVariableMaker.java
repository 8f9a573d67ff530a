package com.zentaria.maxwell.makers;

/**
 * Defines the magnetic flux density of the field without currents, as the evaluator of the
 * interface's solved field does.
 */
public class NoCurrentsVariableMaker extends MaxwellEvaluator {
}
