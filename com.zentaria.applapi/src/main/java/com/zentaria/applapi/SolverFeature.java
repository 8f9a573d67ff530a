package com.zentaria.applapi;

/**
 * The solver settings a feature gives the study step it is solved in (DomainFeatureBase's
 * createSolverFeature).
 */
public interface SolverFeature {
}
