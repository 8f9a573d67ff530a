package com.zentaria.model;

/**
 * Problem features share the solver feature list contract.
 */
public abstract interface SolverProblemFeatureList extends SolverFeatureList
{
}
