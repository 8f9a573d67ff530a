package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A line source of an ODE interface.
 */
public class LineSourceFeature extends PdeFeature {

    public LineSourceFeature(ApplMode mode) {
        super("OdeLineSource", "Line_source", "ols", mode, Type.CONTRIBUTING, EDGES, "f_l", "f");
    }
}
