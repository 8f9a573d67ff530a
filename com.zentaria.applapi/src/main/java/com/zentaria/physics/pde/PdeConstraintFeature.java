/*
 * An exclusive boundary feature imposing 0 = R, where the parameter R defaults to 0.
 */
package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;

/**
 * A constraint R = 0 on the boundaries.
 */
public class PdeConstraintFeature extends PdeFeature {

    public PdeConstraintFeature(ApplMode mode) {
        super("PdeConstraint", "Constraint", "cons", mode, Type.EXCLUSIVE, BOUNDARIES, "0 = R", "R");
    }
}
