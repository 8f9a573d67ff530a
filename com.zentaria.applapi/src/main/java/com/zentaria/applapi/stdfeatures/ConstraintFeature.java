package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A constraint: an expression held at zero on the selection.
 */
public class ConstraintFeature extends StandardFeature {

    public ConstraintFeature(ApplMode mode) {
        super("Constraint", "Constraint", "constr", mode, Type.CONTRIBUTING, ALL_LEVELS, "constraintExpression");
    }
}
