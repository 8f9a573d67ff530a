package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A Dirichlet boundary condition u = r on the boundaries.
 */
public class PdeDirichletFeature extends PdeFeature {

    public PdeDirichletFeature(ApplMode mode) {
        super("DirichletBoundary", "Dirichlet_boundary_condition", "dir", mode, Type.EXCLUSIVE, BOUNDARIES, "u = r", "r");
    }
}
