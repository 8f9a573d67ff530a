package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A port whose inner waveguide is replaced by its impedance.
 */
public class LumpedPort extends NamedFeature {

    public LumpedPort(ApplMode mode) {
        super(AcoDB.Res.LumpedPort, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("Z_L", "1.2[kg/m^3]*343[m/s]");
    }
}
