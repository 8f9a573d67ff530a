/*
 * Adds a user-given force per unit volume F0, zero by default, to the force term F of the momentum
 * equation on domains.
 */
package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A force on the fluid per unit volume.
 */
public class VolumeForce extends TransportFeature {

    public VolumeForce(ApplMode mode) {
        // Declared CONTRIBUTING, as Gravity is, rather than EXCLUSIVE.
        super("VolumeForce", "Volume_force", "vf", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("F0", "Volume_force", "0[N/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{F}=\\mathbf{F}_0" };
    }
}
