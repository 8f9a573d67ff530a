package com.zentaria.solid.features.potentialflow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.aco.PotentialFlowEquations;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The compressible potential flow model of the domains, added by default: the flow's equations
 * with the reference density, the speed of sound and the ratio of specific heats.
 */
public class PotentialFlowDomainModel extends NamedFeature {

    public PotentialFlowDomainModel(ApplMode mode) {
        super(AcoDB.Res.m, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho_0", "1.2[kg/m^3]", "c_0", "343[m/s]", "gamma", "1.4");
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        return new PotentialFlowEquations(mode, study, false);
    }
}
