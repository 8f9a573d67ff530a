/*
 * Defines an exclusive boundary feature for interior boundaries where the species flux jumps
 * between the two sides, u and d, by a given surface source N0.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A discontinuity of the species flux across interior boundaries, by a given surface source.
 */
public class FluxDiscontinuityFeature extends TransportFeature {

    public FluxDiscontinuityFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("FluxDiscontinuity", "Flux_discontinuity", "fd", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("N0", "Flux_discontinuity", "0[mol/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // With the default N0 of zero the two side fluxes match, so the boundary reduces to plain
        // flux continuity.
        return new String[] { "-\\mathbf{n}\\cdot(\\mathbf{N}_u-\\mathbf{N}_d)=N_0" };
    }
}
