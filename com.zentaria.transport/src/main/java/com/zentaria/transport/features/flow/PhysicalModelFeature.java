package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The physical model of a flow: the reference pressure and temperature that its material
 * properties are taken at.
 */
public class PhysicalModelFeature extends TransportProperty {

    public PhysicalModelFeature(ApplMode mode) {
        super("PhysicalModel", "Physical_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("pref", "Reference_pressure_level", "1[atm]");
        addScalar("Tref", "Reference_temperature", "293.15[K]");
    }
}
