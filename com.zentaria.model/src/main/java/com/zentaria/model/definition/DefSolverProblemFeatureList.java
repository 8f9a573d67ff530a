package com.zentaria.model.definition;

/**
 * List of solver pfiles
 */
public class DefSolverProblemFeatureList extends DefSolverFeatureList {
}
