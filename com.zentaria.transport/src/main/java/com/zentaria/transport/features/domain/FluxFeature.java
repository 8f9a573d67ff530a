/*
 * Declares a boundary feature that prescribes the inward species mass flux j0, for whichever
 * physical quantity the caller passes in.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A given mass flux of the species into the domains through boundaries.
 */
public class FluxFeature extends TransportFeature {

    public FluxFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Flux", "Flux", "fl", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("j0", "Inward_mass_flux", "0[kg/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The minus sign flips the outward normal, so a positive j0 means mass entering; the
        // default j0 of 0 matches the condition NoFluxFeature shows.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{j}_i=j_0" };
    }
}
