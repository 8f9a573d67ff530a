package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.equations.aco.GoverningEquations;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The pressure acoustics model of the fluid domains, added by default: the pressure equation with
 * the fluid's density and speed of sound.
 */
public class PressureDomainModel extends NamedFeature {

    public PressureDomainModel(ApplMode mode) {
        super(AcoDB.Res.az, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho", "1.2[kg/m^3]", "c", "343[m/s]");
    }

    @Override
    protected EquationSet createEquations(StudyFeature study, PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        equations.add(GoverningEquations.pressure(null, study, mode));
        return equations;
    }
}
