package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A fast irreversible reaction between two reactants in the domains: they do not coexist.
 */
public class FastIrreversibleReaction extends TransportFeature {

    public FastIrreversibleReaction(ApplMode mode, PhysicalQuantityID quantityId) {
        super("FastIrreversibleReaction", "Fast_irreversible_reaction", "firr", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_A" + symbol() + "_B=0" };
    }
}
