/*
 * Declares an exclusive boundary feature that fixes the mean flow potential Phi to the parameter
 * Phi_0.
 */
package com.zentaria.solid.features.potentialflow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed mean flow velocity potential on the boundaries.
 */
public class PotentialFlowVelocityPotential extends NamedFeature {

    public PotentialFlowVelocityPotential(ApplMode mode) {
        super(AcoDB.Res.VelocityPotential, mode, Type.EXCLUSIVE, BOUNDARIES);
        // Capitals mark the mean flow, unlike PrescribedVelocityPotential's phi_0.
        parameters("Phi_0", "0[m^2/s]");
        equations("\\Phi=\\Phi_0");
    }
}
