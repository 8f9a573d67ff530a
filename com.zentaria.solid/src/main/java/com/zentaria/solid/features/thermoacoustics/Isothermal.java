/*
 * Declares an EXCLUSIVE boundary feature with the equation T=0 and no parameters, which pins the
 * temperature variation to zero instead of to a settable T_0.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * An isothermal boundary: no temperature variation.
 */
public class Isothermal extends NamedFeature {

    public Isothermal(ApplMode mode) {
        super(ThermoDB.Res.Isothermal, mode, Type.EXCLUSIVE, BOUNDARIES);
        equations("T=0");
    }
}
