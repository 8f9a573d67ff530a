package com.zentaria.applapi.base;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.SolverFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A feature on the interface's domains: besides a feature's hooks, the solver settings it gives a
 * study step.
 */
public abstract class DomainFeatureBase extends ApplFeature {

    protected DomainFeatureBase(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }

    /** The solver settings the feature gives the study step, or null for none. */
    public SolverFeature createSolverFeature(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        return null;
    }
}
