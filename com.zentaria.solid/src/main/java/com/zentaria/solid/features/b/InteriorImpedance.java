package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * An impedance between the two sides of interior boundaries.
 */
public class InteriorImpedance extends NamedFeature {

    public InteriorImpedance(ApplMode mode) {
        super(AcoDB.Res.InteriorImpedance, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("Z_i", "1.2[kg/m^3]*343[m/s]");
    }
}
