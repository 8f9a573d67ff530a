package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A constraint R = 0 on the edges of the boundaries.
 */
public class PdeBoundaryConstraintFeature extends PdeFeature {

    public PdeBoundaryConstraintFeature(ApplMode mode) {
        super("BoundaryConstraint", "Boundary_constraint", "bcons", mode, Type.EXCLUSIVE, EDGES, "0 = R", "R");
    }
}
