/*
 * Solver feature list with no members of its own, used as the type that SolverFeature.problem()
 * returns.
 */
package com.zentaria.model.internal;

public interface SolverProblemFeatureList extends com.zentaria.model.internal.SolverFeatureList {
}
