/*
 * Declares a boundary feature that fixes the species' value to w0, for whichever physical quantity
 * the caller passes in.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * A prescribed mass fraction of the species on boundaries.
 */
public class MassFractionFeature extends TransportFeature {

    public MassFractionFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("MassFraction", "Mass_fraction", "mf", mode, quantityId, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("w0", "Mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The same string InflowFeature builds: with a symbol() of w it reads w=w_0, and the
        // default w0 is a unitless 0.
        return new String[] { symbol() + "=" + symbol() + "_0" };
    }
}
