package com.zentaria.solid.features.pressure.models;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The fluid model of a domain: its density and speed of sound.
 */
public class FluidModel extends NamedFeature {

    public FluidModel(ApplMode mode) {
        super(AcoDB.Res.aR, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho", "1.2[kg/m^3]", "c", "343[m/s]");
    }
}
