/*
 * Declares a boundary feature that fixes the total pressure at p_0, which defaults to 0 Pa.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed pressure on the boundaries.
 */
public class PrescribedPressure extends NamedFeature {

    public PrescribedPressure(ApplMode mode) {
        // The feature's name, description and tag prefix come from the Res.Pressure entry.
        super(AcoDB.Res.Pressure, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("p_0", "0[Pa]");
        // This constrains the total pressure p_t, not the scattered pressure p.
        equations("p_t=p_0");
    }
}
