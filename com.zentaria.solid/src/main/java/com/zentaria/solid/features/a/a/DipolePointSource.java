package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A dipole point source, of the given dipole moment.
 */
public class DipolePointSource extends NamedFeature {

    public DipolePointSource(ApplMode mode) {
        super(AcoDB.Res.DipolePointSource, mode, Type.CONTRIBUTING, POINTS);
        parameters("D_s", "0[m^4/s^2]");
    }
}
