package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether the heat equation of a fluid includes the heat that viscous dissipation produces.
 */
public class ViscousHeatingOption extends TransportProperty {

    public ViscousHeatingOption(ApplMode mode) {
        super("ViscousHeating", "Viscous_heating", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("viscousHeating", "Viscous_heating", "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
