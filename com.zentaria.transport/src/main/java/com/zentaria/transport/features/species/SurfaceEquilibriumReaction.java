/*
 * Adds a contributing boundary feature for an equilibrium reaction, fixed to molar concentration,
 * with the equilibrium constant as its one input.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An equilibrium reaction of the species on boundaries.
 */
public class SurfaceEquilibriumReaction extends TransportFeature {

    public SurfaceEquilibriumReaction(ApplMode mode) {
        super("SurfaceEquilibriumReaction", "Surface_equilibrium_reaction", "sereac", mode, PhysicalQuantityID.CONCENTRATION, Type.CONTRIBUTING, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Keq", "Equilibrium_constant", "1");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The quantity is fixed to concentration, so K_eq equals the product of each c_i raised to
        // the power nu_i.
        return new String[] { "K_{eq}=\\prod_i" + symbol() + "_i^{\\nu_i}" };
    }
}
