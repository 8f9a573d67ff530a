package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * The initial values of the pressure, velocity and temperature variations.
 */
public class ThermoacousticsInitialValues extends NamedFeature {

    public ThermoacousticsInitialValues(ApplMode mode) {
        super(ThermoDB.Res.InitialValues, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("p", "0[Pa]", "u", "0[m/s]", "T", "0[K]");
    }
}
