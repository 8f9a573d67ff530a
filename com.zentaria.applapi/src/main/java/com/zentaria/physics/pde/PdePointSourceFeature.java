/*
 * Contributes the source term f_p at points; its one parameter f defaults to 0.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A point source.
 */
public class PdePointSourceFeature extends PdeFeature {

    public PdePointSourceFeature(ApplMode mode) {
        super("PointSource", "Point_source", "psrc", mode, Type.CONTRIBUTING, POINTS, "f_p", "f");
    }
}
