/*
 * Defines an exclusive domain feature holding the initial value c0 of the transported quantity,
 * shown in the equation as its value at t_0.
 */
package com.zentaria.transport.features.species;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * The initial value of the transported quantity in the domains.
 */
public class InitialValuesFeature extends TransportFeature {

    public InitialValuesFeature(ApplMode mode, PhysicalQuantityID quantityId) {
        super("init", "Initial_values", "init", mode, quantityId, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // With the default of zero, the quantity starts at zero everywhere unless a value is
        // entered.
        addScalar("c0", "Initial_value", "0[mol/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { symbol() + "(t_0)=" + symbol() + "_0" };
    }
}
