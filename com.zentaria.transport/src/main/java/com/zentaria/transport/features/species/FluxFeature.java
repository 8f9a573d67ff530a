/*
 * Defines an exclusive boundary feature that sets the inward species flux N0. It matches
 * FluxCondition in name, description and tag, but writes its equation on the total flux N instead
 * of J.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A given flux of the species into the domains through boundaries.
 */
public class FluxFeature extends TransportFeature {

    public FluxFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Flux", "Flux", "fl", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default of zero gives -n·N=0, which closes the boundary.
        addScalar("N0", "Inward_flux", "0[mol/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=N_0" };
    }
}
