package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The reactions of a species in the liquid, on the solid and in the gas of a porous medium.
 */
public class SpeciesReactionFeature extends TransportFeature {

    public SpeciesReactionFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Reactions", "Reactions", "reac", mode, quantityId, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("R", "Reaction_rate,_liquid", "0[kg/(m^3*s)]");
        addScalar("RP", "Reaction_rate,_adsorbed", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "R_i=R_{L,i}+R_{P,i}" };
    }
}
