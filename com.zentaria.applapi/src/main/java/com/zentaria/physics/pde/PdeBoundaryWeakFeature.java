/*
 * Contributes the weak equation 0 = W on boundaries, with W a parameter that defaults to 0.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A weak contribution on the boundaries.
 */
public class PdeBoundaryWeakFeature extends PdeFeature {

    public PdeBoundaryWeakFeature(ApplMode mode) {
        super("BoundaryWeak", "Boundary_weak_contribution", "bweak", mode, Type.CONTRIBUTING, BOUNDARIES, "0 = W", "W");
    }
}
