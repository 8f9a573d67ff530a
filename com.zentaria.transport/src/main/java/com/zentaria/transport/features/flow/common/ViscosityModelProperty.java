package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The viscosity model of a flow: Newtonian, or a power law of the shear rate.
 */
public class ViscosityModelProperty extends TransportProperty {

    public ViscosityModelProperty(ApplMode mode) {
        super("ViscosityModel", "Viscosity_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("viscosityModel", "Viscosity_model", "newtonian", new String[] { "newtonian", "powerLaw" },
                new String[] { "Newtonian", "Power_law" });
    }
}
