package com.zentaria.model.definition;

/**
 * Solver file node
 */
public class DefSolverProblemFeature extends DefSolverFeature {
}
