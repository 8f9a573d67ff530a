package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A boundary of a free molecular flow that opens onto a gas reservoir: it emits the molecular flux
 * of a gas at rest at the reservoir's pressure and temperature.
 */
public class Reservoir extends TransportFeature {

    public Reservoir(ApplMode mode) {
        super("Reservoir", "Reservoir", "res", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Reservoir_pressure", "1[Pa]");
        addScalar("T0", "Reservoir_temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "J=\\frac{p_0}{\\sqrt{2\\pi mk_BT_0}}" };
    }
}
