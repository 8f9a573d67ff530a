/*
 * Prescribes a fixed temperature T0 on shell boundaries and displays it as the condition T=T_0.
 */
package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.HeatDB;

/**
 * A prescribed temperature on the boundaries of a shell.
 */
public class TemperatureFeature extends TransportFeature {

    public TemperatureFeature(ApplMode mode) {
        super(HeatDB.Res.cB, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default of 293.15 K is 20 °C; the value is an expression that carries its unit.
        addScalar("T0", "Temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "T=T_0" };
    }
}
