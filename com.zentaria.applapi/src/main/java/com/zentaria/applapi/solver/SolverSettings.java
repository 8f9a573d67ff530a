package com.zentaria.applapi.solver;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The feature of an interface that holds its settings of the solver (FeatureFactory.createSolverSettings).
 */
public abstract class SolverSettings extends ApplFeature {

    protected SolverSettings(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode);
    }
}
