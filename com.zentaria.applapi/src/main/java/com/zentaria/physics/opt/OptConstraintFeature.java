package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplMode;

/**
 * An integral constraint: an expression integrated over the selection, kept within bounds.
 */
public class OptConstraintFeature extends OptFeature {

    public OptConstraintFeature(ApplMode mode) {
        super("IntegralConstraint", "Integral_constraint", "icon", mode, ALL_LEVELS, "constraintExpression");
    }
}
