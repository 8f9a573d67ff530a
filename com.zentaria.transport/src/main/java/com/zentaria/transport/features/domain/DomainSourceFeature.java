/*
 * Declares a domain feature that sets a species mass source S into the reaction term R_i, with the
 * quantity fixed to mass fraction.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A mass source of the species in the domains.
 */
public class DomainSourceFeature extends TransportFeature {

    public DomainSourceFeature(ApplMode mode) {
        // Passes Type.CONTRIBUTING, as ReactionsFeature does for the same R_i term; the default S
        // is 0 kg/(m^3*s).
        super("MassSource", "Mass_source", "ms", mode, PhysicalQuantityID.MASSFRACTION, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("S", "Mass_source", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=S_i" };
    }
}
