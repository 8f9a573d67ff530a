package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A given mass flux of a porous medium flow into the domains through boundaries.
 */
public class FluxFeature extends TransportFeature {

    public FluxFeature(ApplMode mode) {
        super("Flux", "Flux", "fl", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("N0", "Inward_mass_flux", "0[kg/(m^2*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\rho\\mathbf{u}=N_0" };
    }
}
