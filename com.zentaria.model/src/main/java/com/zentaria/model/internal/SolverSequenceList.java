/*
 * Keyed list of solver sequences, exposed as an EMap from tag to sequence, with run acting on the
 * list as a whole. create has three overloads that take, in turn, a tag, a type string and a study
 * tag.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface SolverSequenceList extends ModelEntityList<com.zentaria.model.internal.SolverSequence> {
    EMap<String,com.zentaria.model.internal.SolverSequence> getSolseqs();
    com.zentaria.model.internal.SolverSequence create(java.lang.String tag);
    com.zentaria.model.internal.SolverSequence create(java.lang.String tag, java.lang.String type);
    com.zentaria.model.internal.SolverSequence create(java.lang.String tag, java.lang.String type, java.lang.String study);
    void run();
    void createReset(com.zentaria.model.internal.SolverSequenceList init, boolean oldReset);
}
