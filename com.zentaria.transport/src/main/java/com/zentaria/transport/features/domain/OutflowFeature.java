/*
 * Declares the outflow boundary of species transport, which states a condition on diffusion alone
 * and has no parameters of its own.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * An outflow boundary: the species leave by convection only.
 */
public class OutflowFeature extends TransportFeature {

    public OutflowFeature(ApplMode mode) {
        super("Outflow", "Outflow", "out", mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Only the diffusive part is set to zero, so the convective flux rho u times the mass
        // fraction still carries species out.
        return new String[] { "-\\mathbf{n}\\cdot\\rho D_i^m\\nabla " + symbol() + "_i=0" };
    }
}
