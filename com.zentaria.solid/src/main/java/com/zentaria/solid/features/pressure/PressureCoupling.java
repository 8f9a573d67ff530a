package com.zentaria.solid.features.pressure;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The coupling of a pressure acoustics interface with a structure: the structure's acceleration and the fluid's pressure load on it.
 */
public class PressureCoupling extends NamedProperty {

    public PressureCoupling(ApplMode mode) {
        super(AcoDB.Res.AcousticStructureCoupling, mode);
    }
}
