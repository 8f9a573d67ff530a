/*
 * Declares the domain feature holding the mass fractions a time-dependent study starts from, with
 * the quantity fixed to mass fraction.
 */
package com.zentaria.transport.features.domain;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.TransportFeature;

/**
 * The initial mass fractions of the species, where a time-dependent study starts.
 */
public class InitialValuesFeature extends TransportFeature {

    public InitialValuesFeature(ApplMode mode) {
        super("init", "Initial_values", "init", mode, PhysicalQuantityID.MASSFRACTION, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // A plain number with no unit, since a mass fraction is dimensionless; the default 0
        // starts each species at zero.
        addScalar("w0", "Mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // With a symbol() of w the string reads w(t_0)=w_0.
        return new String[] { symbol() + "(t_0)=" + symbol() + "_0" };
    }
}
