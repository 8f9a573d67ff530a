/*
 * Movable list of solver features that keeps a settable link to a SolverSequence.
 */
package com.zentaria.model.internal;

public interface SolverFeatureList extends IListMove, PropFeatureList {
    com.zentaria.model.internal.SolverSequence getSequence();
    void setSequence(com.zentaria.model.internal.SolverSequence newSequence);
}
