package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A background pressure field on the domains: the total pressure is the scattered pressure plus it.
 */
public class BackgroundPressureField extends NamedFeature {

    public BackgroundPressureField(ApplMode mode) {
        super(AcoDB.Res.BackgroundPressureField, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("p_b", "0[Pa]");
        equations("p_t=p+p_b");
    }
}
