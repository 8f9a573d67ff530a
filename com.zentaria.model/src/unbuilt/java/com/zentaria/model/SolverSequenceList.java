/*
 * Typed list of SolverSequence entities. It can create a sequence from a tag alone, a tag plus a
 * study tag, or a tag, a study tag and a type, and run takes no arguments and is declared on the
 * list itself.
 */
package com.zentaria.model;

public abstract interface SolverSequenceList extends ModelEntityList<SolverSequence, com.zentaria.model.internal.SolverSequence>
{
  public abstract SolverSequence create(String tag);

  public abstract SolverSequence create(String tag, String study);

  public abstract SolverSequence create(String tag, String study, String type);

  public abstract void run();
}
