package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The surroundings of a free molecular flow: the pressure and temperature of the gas outside the
 * geometry, whose molecular flux reaches the surfaces that see the surroundings.
 */
public class AmbientSettingsProp extends TransportProperty {

    public AmbientSettingsProp(ApplMode mode) {
        super("AmbientSettings", "Ambient_settings", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("pamb", "Ambient_pressure", "0[Pa]");
        addScalar("Tamb", "Ambient_temperature", "293.15[K]");
    }
}
