package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A weak constraint: a constraint the equations hold through a Lagrange multiplier.
 */
public class WeakConstraintFeature extends StandardFeature {

    public WeakConstraintFeature(ApplMode mode) {
        super("WeakConstraint", "Weak_constraint", "wconstr", mode, Type.CONTRIBUTING, ALL_LEVELS, "constraintExpression");
    }
}
