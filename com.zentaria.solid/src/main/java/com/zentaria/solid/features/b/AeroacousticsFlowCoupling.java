package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * The coupling of an aeroacoustics interface with the mean flow it is linearized about, on the domains of both, added by default.
 */
public class AeroacousticsFlowCoupling extends NamedFeature {

    public AeroacousticsFlowCoupling(ApplMode mode) {
        super(AcoDB.Res.e, mode, Type.CONTRIBUTING, DOMAINS);
    }
}
