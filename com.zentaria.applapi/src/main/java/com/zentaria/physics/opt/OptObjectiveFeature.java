package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplMode;

/**
 * An integral objective: an expression integrated over the selection.
 */
public class OptObjectiveFeature extends OptFeature {

    public OptObjectiveFeature(ApplMode mode) {
        super("IntegralObjective", "Integral_objective", "iobj", mode, ALL_LEVELS, "objectiveExpression");
    }
}
