package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The reference temperature of a heat transfer interface, from which its enthalpies count.
 */
public class ReferenceTemperatureOption extends TransportProperty {

    public ReferenceTemperatureOption(ApplMode mode) {
        super("ReferenceTemperature", "Reference_temperature", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Tref", "Reference_temperature", "293.15[K]");
    }
}
