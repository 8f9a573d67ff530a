package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * Continuity of u across the boundaries of a pair.
 */
public class PdeContinuityFeature extends PdeFeature {

    public PdeContinuityFeature(ApplMode mode) {
        super("Continuity", "Continuity", "cont", mode, Type.EXCLUSIVE, BOUNDARIES, "u_{dst} = u_{src}");
    }
}
