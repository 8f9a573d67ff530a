/*
 * Declares an exclusive boundary feature that fixes the velocity potential phi to the parameter
 * phi_0.
 */
package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed velocity potential on the boundaries.
 */
public class PrescribedVelocityPotential extends NamedFeature {

    public PrescribedVelocityPotential(ApplMode mode) {
        // Shares the VelocityPotential resource with PotentialFlowVelocityPotential, which fixes
        // Phi instead.
        super(AcoDB.Res.VelocityPotential, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("phi_0", "0[m^2/s]");
        equations("\\phi=\\phi_0");
    }
}
