/*
 * Solver feature that reports a depth and returns another problem feature by integer index.
 */
package com.zentaria.model.internal;

public interface SolverProblemFeature extends com.zentaria.model.internal.SolverFeature {
    int depth();
    com.zentaria.model.internal.SolverProblemFeature get(int value);
    
}
