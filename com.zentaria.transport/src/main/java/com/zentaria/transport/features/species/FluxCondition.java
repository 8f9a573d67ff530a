/*
 * Defines an exclusive boundary feature that sets the inward flux of the transported quantity to a
 * given value J0, which defaults to zero mol per square metre per second.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A given flux of the transported species into the domains through boundaries.
 */
public class FluxCondition extends TransportFeature {

    public FluxCondition(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Flux", "Flux", "fl", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // By the equation -n·J=J_0, the default of zero closes the boundary until a value is
        // entered.
        addScalar("J0", "Inward_flux", "0[mol/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{J}=J_0" };
    }
}
