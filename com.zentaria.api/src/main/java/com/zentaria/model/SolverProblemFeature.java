package com.zentaria.model;

/**
 * SolverProblemFeature
 */
public interface SolverProblemFeature extends SolverFeature {

    /** Written by the history's Java export, as the model records the calls. */
    int depth();
    SolverProblemFeature get(int level);
}
