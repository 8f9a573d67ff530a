package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A Neumann boundary condition: the flux (g) prescribed on the boundaries.
 */
public class NeumannFeature extends StandardFeature {

    public NeumannFeature(ApplMode mode) {
        super("NeumannBoundary", "Neumann_boundary_condition", "neu", mode, Type.CONTRIBUTING, BOUNDARIES, "g");
    }
}
