/*
 * Defines an exclusive boundary feature that sets the inward flux Js0 of a surface species, in mol
 * per metre per second. It shares the name, description and tag Flux with FluxFeature.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A given flux of the surface species through the edges of reacting surfaces.
 */
public class QuantityBoundaryFeature extends TransportFeature {

    public QuantityBoundaryFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Flux", "Flux", "fl", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Js0", "Inward_flux", "0[mol/(m*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The setting Js0 appears here as J_{s,0}, on the surface flux J_s.
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}_s=J_{s,0}" };
    }
}
