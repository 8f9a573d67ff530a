package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The settings of the pressure acoustics equation.
 */
public class u extends NamedProperty {

    public u(ApplMode mode) {
        super(AcoDB.Res.PressureAcousticsSettings, mode);
    }
}
