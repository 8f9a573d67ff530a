package com.zentaria.solid.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A dipole source on the domains of a pressure acoustics interface: the dipole source q_d.
 */
public class DipoleDomainSource extends NamedFeature {

    public DipoleDomainSource(ApplMode mode) {
        super(AcoDB.Res.DipoleDomainSource, mode, Type.CONTRIBUTING, DOMAINS);
        parameters("q_d", "0[N/m^3]");
        equations("\\mathbf{q}_d");
    }
}
