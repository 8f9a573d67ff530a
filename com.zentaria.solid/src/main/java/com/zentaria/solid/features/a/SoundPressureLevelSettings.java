package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The sound pressure level settings of an acoustics interface: the reference pressure of the level.
 */
public class SoundPressureLevelSettings extends NamedProperty {

    public SoundPressureLevelSettings(ApplMode mode) {
        super(AcoDB.Res.SoundPressureLevelSettings, mode);
        parameters("p_ref", "20[uPa]");
    }
}
