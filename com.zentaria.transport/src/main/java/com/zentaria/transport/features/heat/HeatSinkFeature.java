/*
 * Defines a heat sink that contributes to domain heat balances. Its source term is proportional to
 * the gap between a sink temperature and the local temperature.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A heat sink in the domains, exchanging heat with a sink temperature.
 */
public class HeatSinkFeature extends TransportFeature {

    public HeatSinkFeature(ApplMode mode) {
        super("HeatSink", "Heat_sink", "hsink", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default is zero, so the sink exchanges no heat until a coefficient is set. At 100
        // W/(m^3·K) and T 10 K above T_sink, Q = −1000 W/m^3.
        addScalar("h_v", "Volumetric_heat_transfer_coefficient", "0[W/(m^3*K)]");
        addScalar("T_sink", "Sink_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "Q=h_v(T_{sink}-T)" };
    }
}
