package com.zentaria.model;

/**
 * Solver feature list that also supports moving entries.
 */
public abstract interface SolverFeatureList extends IListMove, PropFeatureList
{
}
