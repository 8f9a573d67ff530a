/*
 * Declares the exclusive domain feature for electrostatics, keyed by MaxwellDB.Res.i, with
 * relative permittivity epsilonr, default 1, as its only parameter.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.maxwell.util.MaxwellDB;

/**
 * The domain equation of electrostatics: Gauss's law for the displacement field of a dielectric.
 */
public class ChargeConservationFeature extends MaxwellFeature {

    public ChargeConservationFeature(ApplMode mode) {
        super(MaxwellDB.Res.i, mode, Type.EXCLUSIVE, DOMAINS, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "epsilonr", "1" };
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, com.zentaria.model.internal.physics.PhysicsFeature feature) {
        // The feature defines no variables beyond what defineParameters adds for its parameters.
        defineParameters(model, mode, feature);
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // The constitutive relation D = ε0 εr E is where epsilonr enters; the other two equations
        // hold whatever its value.
        return new String[] { "\\nabla\\cdot\\mathbf{D}=\\rho_v", "\\mathbf{E}=-\\nabla V", "\\mathbf{D}=\\varepsilon_0\\varepsilon_r\\mathbf{E}" };
    }
}
