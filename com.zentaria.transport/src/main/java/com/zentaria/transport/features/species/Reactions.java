/*
 * Defines a contributing domain feature that supplies a reaction rate R, in mol per cubic metre
 * per second, for the source term of the species equation.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The reaction rates of the species in the domains.
 */
public class Reactions extends TransportFeature {

    public Reactions(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Reactions", "Reactions", "reac", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("R", "Reaction_rate", "0[mol/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The equation displays the setting R as R_0 on its right-hand side.
        return new String[] { "R=R_0" };
    }
}
