package com.zentaria.solid.equations.mode;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of an interface's material model in a study: the interface's own equations.
 */
public class ModeStudyContribution extends EquationSet {

    public ModeStudyContribution(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = mode.getEquations(study);
        if (equations != null)
            add(equations);
    }
}
