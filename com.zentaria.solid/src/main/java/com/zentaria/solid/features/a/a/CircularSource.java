package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A circular line source of an axisymmetric model, at a point of the 2D section.
 */
public class CircularSource extends NamedFeature {

    public CircularSource(ApplMode mode) {
        super(AcoDB.Res.CircularSource, mode, Type.CONTRIBUTING, POINTS);
        parameters("Q_c", "0[m^2/s^2]");
    }
}
