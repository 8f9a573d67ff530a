package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A line source on the symmetry axis of an axisymmetric model.
 */
public class LineSourceOnAxis extends NamedFeature {

    public LineSourceOnAxis(ApplMode mode) {
        super(AcoDB.Res.LineSourceOnAxis, mode, Type.CONTRIBUTING, EDGES);
        parameters("Q_l", "0[m^2/s^2]");
    }
}
