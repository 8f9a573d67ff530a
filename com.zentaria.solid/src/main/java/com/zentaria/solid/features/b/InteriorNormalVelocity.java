package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A prescribed normal velocity on both sides of interior boundaries.
 */
public class InteriorNormalVelocity extends NamedFeature {

    public InteriorNormalVelocity(ApplMode mode) {
        super(AcoDB.Res.InteriorNormalVelocity, mode, Type.EXCLUSIVE, BOUNDARIES);
        parameters("v_n", "0[m/s]");
    }
}
