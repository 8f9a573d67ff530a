package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.SolidDB;

/**
 * The initial values of the displacement and the velocity, added by default.
 */
public class InitialValues extends NamedFeature {

    public InitialValues(ApplMode mode) {
        super(SolidDB.Res.DOMAIN_DEFAULT, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("u", "0[m]", "ut", "0[m/s]");
    }
}
