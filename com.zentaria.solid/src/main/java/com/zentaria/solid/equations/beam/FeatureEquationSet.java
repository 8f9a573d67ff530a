package com.zentaria.solid.equations.beam;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations a subnode of a beam's material shows: those of the beam (its container) in the
 * study.
 */
public class FeatureEquationSet extends EquationSet {

    public FeatureEquationSet(StudyFeature study, PhysicsFeature container, PhysicsFeature feature, ApplMode mode) {
        add(new LoadEquationSet(mode, study));
    }
}
