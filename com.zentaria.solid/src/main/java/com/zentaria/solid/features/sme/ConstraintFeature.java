package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.hooks.FeatureHook;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A constraint of a structural interface: a subclass constrains the displacement on the
 * feature's entities (addConstraints) and gives the constraint's equations (getEquations).
 */
public abstract class ConstraintFeature extends ApplFeature {

    protected ConstraintFeature(String name, String descr, String shortName, ApplMode mode) {
        super(name, descr, shortName, mode, Type.EXCLUSIVE);
    }

    /** The hooks of the feature, run after its initialization: the base has none. */
    protected FeatureHook[] createHooks(ApplMode mode, PhysicsFeature feature) {
        return new FeatureHook[0];
    }

    /** The equations of the constraint in the study. */
    public abstract EquationSet getEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode);

    @Override
    public EquationSet buildEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        return getEquations(study, feature, mode);
    }
}
