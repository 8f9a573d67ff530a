package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The initial values of the pressure and its time derivative.
 */
public class PressureInitialValues extends NamedFeature {

    public PressureInitialValues(ApplMode mode) {
        super(AcoDB.Res.InitialValues, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("p", "0[Pa]", "pt", "0[Pa/s]");
    }
}
