/*
 * Defines an exclusive feature that fixes the film pressure to a given value, either on boundaries
 * or, when asked, on points.
 */
package com.zentaria.transport.features.thinfilm;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A prescribed film pressure: on the film's border, or (when asked) on points.
 */
public class FilmPressureFeature extends TransportFeature {

    public FilmPressureFeature(ApplMode mode, boolean onPoints) {
        // The flag picks the name, the short name and the level together: true gives ppt on
        // points, and false gives bp on boundaries.
        super(onPoints ? "Pressure_point" : "Border_pressure", onPoints ? "Pressure_point" : "Border_pressure",
                onPoints ? "ppt" : "bp", mode, Type.EXCLUSIVE, onPoints ? POINTS : BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("pf0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "p_f=p_{f0}" };
    }
}
