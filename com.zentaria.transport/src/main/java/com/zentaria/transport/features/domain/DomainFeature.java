/*
 * Declares the species domain feature of a reacting flow: a mixture-averaged diffusion coefficient
 * Dm and the diffusive flux it yields, written with the mass fraction symbol.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The species of a reacting domain: their transport properties there.
 */
public class DomainFeature extends TransportFeature {

    public DomainFeature(ApplMode mode) {
        super("Species", "Species", "spec", mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Default 1e-5 m^2/s; with rho of 1 kg/m^3 a mass fraction gradient of 10 per metre gives
        // a flux of 1e-4 kg/(m^2*s).
        addScalar("Dm", "Mixture-averaged_diffusion_coefficient", "1e-5[m^2/s]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{j}_i=-\\rho D_i^m\\nabla " + symbol() + "_i" };
    }
}
