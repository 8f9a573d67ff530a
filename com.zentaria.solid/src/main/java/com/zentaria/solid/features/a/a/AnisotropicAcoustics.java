package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * An anisotropic fluid on the domains: the density is a tensor.
 */
public class AnisotropicAcoustics extends NamedFeature {

    public AnisotropicAcoustics(ApplMode mode) {
        super(AcoDB.Res.AnisotropicAcoustics, mode, Type.EXCLUSIVE, DOMAINS);
        parameters("rho", "1.2[kg/m^3]", "c", "343[m/s]");
    }
}
