/*
 * Fixes the temperature at selected points to the parameter T0, with the same default and equation
 * as the edge and boundary versions.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A prescribed temperature at points.
 */
public class PointFeature extends TransportFeature {

    public PointFeature(ApplMode mode) {
        // The POINTS level is what sets this feature apart from EdgeFeature and
        // TemperatureFeature.
        super("PointTemperature", "Point_temperature", "ptemp", mode, Type.EXCLUSIVE, POINTS);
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
