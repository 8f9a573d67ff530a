package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A port of a waveguide: the incident and outgoing waves of its modes.
 */
public class PressurePort extends NamedFeature {

    public PressurePort(ApplMode mode) {
        super(AcoDB.Res.Port, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("p_in", "1[Pa]");
    }
}
