package com.zentaria.model.definition;

/**
 * Definition of the solver list
 */
public class DefSolverSequenceList extends DefModelEntityList {
}
