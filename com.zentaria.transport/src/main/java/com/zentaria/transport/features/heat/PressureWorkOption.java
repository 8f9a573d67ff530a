package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether the heat equation of a fluid includes the work that the pressure does on it.
 */
public class PressureWorkOption extends TransportProperty {

    public PressureWorkOption(ApplMode mode) {
        super("PressureWork", "Pressure_work", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("pressureWork", "Pressure_work", "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
