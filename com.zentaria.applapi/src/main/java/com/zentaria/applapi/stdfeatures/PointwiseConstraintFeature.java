package com.zentaria.applapi.stdfeatures;

import com.zentaria.applapi.ApplMode;

/**
 * A pointwise constraint: an expression held at zero at each point of the selection.
 */
public class PointwiseConstraintFeature extends StandardFeature {

    public PointwiseConstraintFeature(ApplMode mode) {
        super("PointwiseConstraint", "Pointwise_constraint", "pconstr", mode, Type.CONTRIBUTING, ALL_LEVELS, "constraintExpression");
    }
}
