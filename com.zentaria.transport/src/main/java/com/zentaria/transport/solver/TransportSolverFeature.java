package com.zentaria.transport.solver;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SolverFeature;
import com.zentaria.model.internal.StudyFeature;

/**
 * The solver settings a transport feature gives the study step it is solved in: the study step,
 * the interface, and the name of the feature they belong to.
 */
public class TransportSolverFeature implements SolverFeature {

    protected final StudyFeature study;

    protected final ApplMode mode;

    protected final String featureName;

    public TransportSolverFeature(StudyFeature study, ApplMode mode, String featureName) {
        this.study = study;
        this.mode = mode;
        this.featureName = featureName;
    }
}
