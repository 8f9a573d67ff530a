package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.ThermoDB;

/**
 * The settings of the thermoacoustics equations: the background pressure and temperature they are linearized about.
 */
public class ThermoacousticsSettings extends NamedProperty {

    public ThermoacousticsSettings(ApplMode mode) {
        super(ThermoDB.Res.ThermoacousticsSettings, mode);
        parameters("p_0", "1[atm]", "T_0", "293.15[K]");
    }
}
