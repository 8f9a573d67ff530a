package com.zentaria.solid.equations.aco;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The equations of an aeroacoustics interface: the velocity potential's equation and the acoustic
 * pressure it gives, in the time domain when asked for or in a time-dependent study.
 */
public class FrequencyEquations extends EquationSet {

    public FrequencyEquations(ApplMode mode, StudyFeature study, PhysicsFeature feature, boolean timeDomain) {
        boolean timeDependent = timeDomain || GoverningEquations.isTimeDependent(study, mode);
        add(GoverningEquations.potential(null, timeDependent));
        add(timeDependent ? "p=-\\rho\\left(\\frac{\\partial\\phi}{\\partial t}+\\mathbf{V}\\cdot\\nabla\\phi\\right)"
                : "p=-\\rho\\left(i\\omega\\phi+\\mathbf{V}\\cdot\\nabla\\phi\\right)");
    }
}
