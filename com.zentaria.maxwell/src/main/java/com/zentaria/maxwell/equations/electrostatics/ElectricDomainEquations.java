package com.zentaria.maxwell.equations.electrostatics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.equations.MaxwellEquations;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * The electric equations of a domain feature that solves for the electric potential in a
 * dielectric: Gauss's law for the displacement field, the field being the potential's negative
 * gradient.
 */
public class ElectricDomainEquations extends MaxwellEquations {

    public ElectricDomainEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        addGaussLaw();
    }
}
