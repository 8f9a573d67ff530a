package com.zentaria.solid.equations.aco;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of a pressure acoustics interface in a study: its pressure equation and the total
 * pressure it is written in.
 */
public class PressureEquations extends EquationSet {

    public PressureEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        add(GoverningEquations.pressure(null, study, mode));
        add("p_t=p+p_b");
    }
}
