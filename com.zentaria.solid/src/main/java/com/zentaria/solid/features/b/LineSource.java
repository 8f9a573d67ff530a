package com.zentaria.solid.features.b;

import com.zentaria.applapi.ApplMode;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.AcoDB;

/**
 * A line source of sound on the edges.
 */
public class LineSource extends NamedFeature {

    public LineSource(ApplMode mode) {
        super(AcoDB.Res.LineSource, mode, Type.CONTRIBUTING, EDGES);
        parameters("Q_l", "0[kg/(m*s)]");
    }
}
