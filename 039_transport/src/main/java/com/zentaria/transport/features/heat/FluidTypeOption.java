package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The kind of fluid of a heat transfer interface: a gas or liquid of given properties, or an ideal
 * gas whose density and heat capacity follow from its pressure and temperature.
 */
public class FluidTypeOption extends TransportProperty {

    public FluidTypeOption(ApplMode mode) {
        super("FluidType", "Fluid_type", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("fluidType", "Fluid_type", "gasLiquid", new String[] { "gasLiquid", "idealGas" },
                new String[] { "Gas/Liquid", "Ideal_gas" });
        addScalar("Rs", "Specific_gas_constant", "287[J/(kg*K)]");
    }
}
