/*
 * Defines a contributing domain feature for an equilibrium reaction: one setting, the equilibrium
 * constant Keq, and one displayed equation that relates it to the species concentrations.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An equilibrium reaction of the species in the domains.
 */
public class EquilibriumReaction extends TransportFeature {

    public EquilibriumReaction(ApplMode mode, PhysicalQuantityID quantityId) {
        super("EquilibriumReaction", "Equilibrium_reaction", "eqreac", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Keq", "Equilibrium_constant", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The product runs over the species i with exponents nu_i, and symbol() supplies the
        // concentration symbol.
        return new String[] { "K_{eq}=\\prod_i" + symbol() + "_i^{\\nu_i}" };
    }
}
