/*
 * Declares a property of an interface with no parameters, named from the name table's
 * PressureAcousticsSettings entry.
 */
package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedProperty;
import com.zentaria.solid.util.AcoDB;

/**
 * The settings of the pressure acoustics equation.
 */
public class PressureAcousticsSettings extends NamedProperty {

    public PressureAcousticsSettings(ApplMode mode) {
        // Because parameters is never called, the inherited initSpecs loop adds no specs.
        super(AcoDB.Res.PressureAcousticsSettings, mode);
    }
}
