/*
 * Defines a boundary feature that prescribes the electrolyte potential: one scalar setting, V0,
 * and one displayed equation that names it V_0.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A prescribed electric potential of the electrolyte on boundaries.
 */
public class ElectricPotentialFeature extends TransportFeature {

    public ElectricPotentialFeature(ApplMode mode) {
        super("electricpotential", "Electric_potential", "pot", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default keeps its unit in brackets, 0[V], so V_0 starts at zero volts.
        addScalar("V0", "Electric_potential", "0[V]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "V=V_0" };
    }
}
