package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The settings of the aeroacoustics equation: the mean flow it is linearized about.
 */
public class AeroacousticsSettings extends NamedProperty {

    public AeroacousticsSettings(ApplMode mode) {
        super(AcoDB.Res.AeroacousticsSettings, mode);
    }
}
