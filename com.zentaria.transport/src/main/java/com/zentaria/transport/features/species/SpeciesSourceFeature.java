/*
 * Adds a contributing domain feature whose one scalar, a mass source per volume and time, becomes
 * the reaction term of each species' equation.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A mass source of a species in the domains.
 */
public class SpeciesSourceFeature extends TransportFeature {

    public SpeciesSourceFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("MassSource", "Mass_source", "ms", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // A default of zero leaves the equations unchanged.
        addScalar("S", "Mass_source", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=S_i" };
    }
}
