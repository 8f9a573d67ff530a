/*
 * Declares an EXCLUSIVE boundary feature with the equation -n·q = q_0. Its parameter q_0 defaults
 * to 0 W/m^2, so a fresh instance prescribes zero inward flux.
 */
package com.zentaria.solid.features.thermoacoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ThermoDB;

/**
 * A prescribed inward heat flux on the boundaries.
 */
public class HeatFlux extends NamedFeature {

    public HeatFlux(ApplMode mode) {
        super(ThermoDB.Res.HeatFlux, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("q_0", "0[W/m^2]");
        equations("-\\mathbf{n}\\cdot\\mathbf{q}=q_0");
    }
}
