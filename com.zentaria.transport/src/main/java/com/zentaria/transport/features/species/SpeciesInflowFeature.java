/*
 * Defines an exclusive boundary feature that fixes the species on inflow boundaries at c0, given
 * by default as a mass concentration in kg per cubic metre.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * An inflow boundary: the species enters at the given value.
 */
public class SpeciesInflowFeature extends TransportFeature {

    public SpeciesInflowFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("Inflow", "Inflow", "in", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("c0", "Concentration", "0[kg/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // If symbol() returns c, this reads c=c_0.
        return new String[] { symbol() + "=" + symbol() + "_0" };
    }
}
