package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A Dirichlet condition u = r on the edges of the boundaries.
 */
public class PdeBoundaryDirichletFeature extends PdeFeature {

    public PdeBoundaryDirichletFeature(ApplMode mode) {
        super("BoundaryDirichlet", "Boundary_Dirichlet_condition", "bdir", mode, Type.EXCLUSIVE, EDGES, "u = r", "r");
    }
}
