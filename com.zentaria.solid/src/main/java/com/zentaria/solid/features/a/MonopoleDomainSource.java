package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A monopole source on the domains of a pressure acoustics interface: the mass source Q_m.
 */
public class MonopoleDomainSource extends NamedFeature {

    public MonopoleDomainSource(ApplMode mode) {
        super(AcoDB.Res.MonopoleDomainSource, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("Q_m", "0[1/s^2]");
        equations("Q_m");
    }
}
