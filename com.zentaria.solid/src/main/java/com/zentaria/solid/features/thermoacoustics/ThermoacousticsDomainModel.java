package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.thermoacoustics.ThermoacousticsEquations;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * The thermoacoustics model of the fluid domains, added by default: the fluid's background
 * density, viscosity, heat capacity, conductivity and expansion, and the equations in them.
 */
public class ThermoacousticsDomainModel extends NamedFeature {

    public ThermoacousticsDomainModel(ApplMode mode) {
        super(ThermoDB.Res.n, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho_0", "1.2[kg/m^3]", "mu", "1.81e-5[Pa*s]", "mu_B", "0[Pa*s]", "C_p", "1005[J/(kg*K)]", "k", "0.026[W/(m*K)]",
                "alpha_0", "1/293.15[K]", "beta_T", "1/1[atm]");
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        return new ThermoacousticsEquations(mode, false);
    }
}
