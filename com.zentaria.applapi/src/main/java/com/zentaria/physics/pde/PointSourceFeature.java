package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A point source of an ODE interface.
 */
public class PointSourceFeature extends PdeFeature {

    public PointSourceFeature(ApplMode mode) {
        super("OdePointSource", "Point_source", "ops", mode, Type.CONTRIBUTING, POINTS, "f_p", "f");
    }
}
