package com.zentaria.solid.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A line source on the edges, of the given flow rate per length.
 */
public class LineSource extends NamedFeature {

    public LineSource(ApplMode mode) {
        super(AcoDB.Res.LineSource, mode, Type.CONTRIBUTING, EDGES);
        parameters("Q_l", "0[m^2/s^2]");
    }
}
