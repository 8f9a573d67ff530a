/*
 * Declares a single parameter T0 and returns the one equation that sets the temperature at t_0 to
 * T0.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * The initial temperature of the domains, where a time-dependent study starts.
 */
public class InitialValueFeature extends TransportFeature {

    public InitialValueFeature(ApplMode mode) {
        // Applies on domains only and uses init as both name and short name.
        super("init", "Initial_values", "init", mode, Type.EXCLUSIVE, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("T0", "Temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "T(t_0)=T_0" };
    }
}
