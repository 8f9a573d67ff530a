package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A periodic condition on pairs of boundaries: u equal on the source and the destination.
 */
public class PdePeriodicFeature extends PdeFeature {

    public PdePeriodicFeature(ApplMode mode) {
        super("PeriodicBoundary", "Periodic_condition", "pc", mode, Type.EXCLUSIVE, BOUNDARIES, "u_{dst} = u_{src}");
    }
}
