package com.zentaria.model;

/**
 * SolverProblemFeature
 */
public interface SolverProblemFeature extends SolverFeature {

}
