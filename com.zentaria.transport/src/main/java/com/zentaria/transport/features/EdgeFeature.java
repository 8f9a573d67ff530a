/*
 * Fixes the temperature on selected edges to the parameter T0, which defaults to 293.15 K.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A prescribed temperature on edges.
 */
public class EdgeFeature extends TransportFeature {

    public EdgeFeature(ApplMode mode) {
        // Same condition as the point and boundary temperature features; only the EDGES level
        // differs.
        super("EdgeTemperature", "Edge_temperature", "etemp", mode, Type.EXCLUSIVE, EDGES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("T0", "Temperature", "293.15[K]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "T=T_0" };
    }
}
