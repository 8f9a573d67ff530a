package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * Attenuation on the domains: the sound speed gets an imaginary part from the attenuation coefficient alpha.
 */
public class Attenuation extends NamedFeature {

    public Attenuation(ApplMode mode) {
        super(AcoDB.Res.Attenuation, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("alpha", "0[1/m]");
        equations("k_{eq}=\\frac{\\omega}{c}-i\\alpha");
    }
}
