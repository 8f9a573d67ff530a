package com.zentaria.solid.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.aco.GoverningEquations;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The linearized potential flow model of the fluid domains, added by default: the velocity
 * potential's equation in the mean flow of velocity V, density rho and speed of sound c.
 */
public class FlowDomainModel extends NamedFeature {

    public FlowDomainModel(ApplMode mode) {
        super(AcoDB.Res.d, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho", "1.2[kg/m^3]", "c", "343[m/s]", "V", "0[m/s]");
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        equations.add(GoverningEquations.potential(null, study, mode));
        return equations;
    }
}
