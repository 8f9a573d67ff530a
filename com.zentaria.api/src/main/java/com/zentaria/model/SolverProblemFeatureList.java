/*
 * Adds separate String arrays of error, information and warning names to the solver feature list.
 */
package com.zentaria.model;

/**
 * SolverProblemFeatureList
 */
public interface SolverProblemFeatureList extends SolverFeatureList {

    public String[] errorNames();
    public String[] informationNames();

    public String[] warningNames();

}
