package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * A periodic condition: the transported quantity on the destination boundaries is that on the
 * source boundaries.
 */
public class PeriodicFeature extends TransportFeature {

    public PeriodicFeature(ApplMode mode) {
        super("PeriodicCondition", "Periodic_condition", "pc", mode, PhysicalQuantityID.CONCENTRATION, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_{dst}=" + symbol() + "_{src}" };
    }
}
