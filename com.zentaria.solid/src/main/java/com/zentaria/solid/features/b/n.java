package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The coupling of an aeroacoustics interface with the mean flow it is linearized about, on the domains of both, added by default.
 */
public class n extends NamedFeature {

    public n(ApplMode mode) {
        super(AcoDB.Res.e, mode, Type.CONTRIBUTING, DOMAINS);
    }
}
