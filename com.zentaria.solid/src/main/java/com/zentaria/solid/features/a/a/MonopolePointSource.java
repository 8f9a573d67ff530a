package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A monopole point source, of the given flow rate.
 */
public class MonopolePointSource extends NamedFeature {

    public MonopolePointSource(ApplMode mode) {
        super(AcoDB.Res.PointSource, mode, Type.CONTRIBUTING, POINTS);
        parameters("Q_s", "0[m^3/s^2]");
    }
}
