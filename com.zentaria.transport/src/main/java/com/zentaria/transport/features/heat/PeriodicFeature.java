package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A periodic condition on a shell: the temperature on the destination boundaries is that on the
 * source boundaries.
 */
public class PeriodicFeature extends TransportFeature {

    public PeriodicFeature(ApplMode mode) {
        super("PeriodicHeat", "Periodic_condition", "pc", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "T_{dst}=T_{src}" };
    }
}
