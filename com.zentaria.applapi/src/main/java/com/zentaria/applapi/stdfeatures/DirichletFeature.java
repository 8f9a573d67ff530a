package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A Dirichlet boundary condition: the dependent variable prescribed (r) on the boundaries.
 */
public class DirichletFeature extends StandardFeature {

    public DirichletFeature(ApplMode mode) {
        super("DirichletBoundary", "Dirichlet_boundary_condition", "dir", mode, Type.EXCLUSIVE, BOUNDARIES, "r");
    }
}
