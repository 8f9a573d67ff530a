package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A periodic condition on the edges of the boundaries.
 */
public class PdeBoundaryPeriodicFeature extends PdeFeature {

    public PdeBoundaryPeriodicFeature(ApplMode mode) {
        super("BoundaryPeriodic", "Boundary_periodic_condition", "bpc", mode, Type.EXCLUSIVE, EDGES, "u_{dst} = u_{src}");
    }
}
