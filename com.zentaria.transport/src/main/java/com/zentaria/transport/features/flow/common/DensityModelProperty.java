package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The density model of a flow: constant, or varying with the pressure and temperature of an ideal
 * gas.
 */
public class DensityModelProperty extends TransportProperty {

    public DensityModelProperty(ApplMode mode) {
        super("DensityModel", "Density_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("densityModel", "Density_model", "constant", new String[] { "constant", "idealGas" },
                new String[] { "Constant", "Ideal_gas" });
    }
}
