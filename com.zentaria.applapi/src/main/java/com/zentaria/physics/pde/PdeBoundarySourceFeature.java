/*
 * A boundary feature that contributes the term f_b, with one parameter f defaulting to 0.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A source term on the boundaries.
 */
public class PdeBoundarySourceFeature extends PdeFeature {

    public PdeBoundarySourceFeature(ApplMode mode) {
        super("BoundarySource", "Boundary_source", "bsrc", mode, Type.CONTRIBUTING, BOUNDARIES, "f_b", "f");
    }
}
