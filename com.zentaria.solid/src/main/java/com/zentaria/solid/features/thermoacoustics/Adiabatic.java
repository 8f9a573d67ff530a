/*
 * Defines an exclusive thermoacoustic boundary feature with zero heat flux.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * An adiabatic boundary: no heat flux.
 */
public class Adiabatic extends NamedFeature {

    public Adiabatic(ApplMode mode) {
        super(ThermoDB.Res.Adiabatic, mode, Type.EXCLUSIVE, BOUNDARIES);
        // The condition fixes the normal component of the heat flux q at zero.
        equations("-\\mathbf{n}\\cdot\\mathbf{q}=0");
    }
}
