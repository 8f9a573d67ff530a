/*
 * Lists solver sequences; create takes a tag, then optionally a solnumber String and a study
 * String, and run takes no argument.
 */
package com.zentaria.model;

/**
 * SolverSequenceList
 */
public interface SolverSequenceList extends ModelEntityList<SolverSequence> {
    public SolverSequence create(String tag);
    public SolverSequence create(String tag, String solnumber);
    public SolverSequence create(String tag, String solnumber, String study);
    public void run();

}
