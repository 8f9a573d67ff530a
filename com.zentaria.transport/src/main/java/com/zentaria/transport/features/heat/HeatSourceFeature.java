/*
 * Defines a uniform heat source that contributes to domain heat balances. Its single input Q0,
 * zero by default, becomes Q in the displayed equation.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A heat source in the domains.
 */
public class HeatSourceFeature extends TransportFeature {

    public HeatSourceFeature(ApplMode mode) {
        super("HeatSource", "Heat_source", "hs", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // Q0 is given per unit volume, unlike the point source, which is given in watts.
        addScalar("Q0", "Heat_source", "0[W/m^3]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "Q=Q_0" };
    }
}
