package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The reference values of a flow: the pressure level and temperature its material properties are
 * taken at.
 */
public class ReferenceValuesProp extends TransportProperty {

    public ReferenceValuesProp(ApplMode mode) {
        super("ReferenceValues", "Reference_values", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("pref", "Reference_pressure_level", "1[atm]");
        addScalar("Tref", "Reference_temperature", "293.15[K]");
    }
}
