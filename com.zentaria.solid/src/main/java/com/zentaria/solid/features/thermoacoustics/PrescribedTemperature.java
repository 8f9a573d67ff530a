/*
 * Declares an EXCLUSIVE boundary feature with the equation T=T_0. T_0 defaults to 0 K, so a fresh
 * instance imposes the same T=0 as Isothermal until T_0 is changed.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A prescribed temperature variation on the boundaries.
 */
public class PrescribedTemperature extends NamedFeature {

    public PrescribedTemperature(ApplMode mode) {
        super(ThermoDB.Res.Temperature, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("T_0", "0[K]");
        equations("T=T_0");
    }
}
