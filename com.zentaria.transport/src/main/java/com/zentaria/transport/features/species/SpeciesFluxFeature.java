/*
 * Defines an exclusive boundary feature that sets the inward species flux N0 in kg per square
 * metre per second. It acts on the flux J, rather than on N in mol units as FluxFeature does.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A given flux of a species into the domains through boundaries.
 */
public class SpeciesFluxFeature extends TransportFeature {

    public SpeciesFluxFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Flux", "Flux", "fl", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("N0", "Inward_flux", "0[kg/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The default of zero gives -n·J=0, which closes the boundary.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=N_0" };
    }
}
