package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A periodic condition: the mass fractions on the destination boundaries are those on the source
 * boundaries.
 */
public class PeriodicFeature extends TransportFeature {

    public PeriodicFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("PeriodicCondition", "Periodic_condition", "pc", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "_{dst}=" + symbol() + "_{src}" };
    }
}
