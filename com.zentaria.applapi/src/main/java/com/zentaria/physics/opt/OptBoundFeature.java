package com.zentaria.physics.opt;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.applapi.DomainLevel;

/**
 * A bound on the control variables: pointwise on the selection, or on the global control
 * variables.
 */
public class OptBoundFeature extends OptFeature {

    public OptBoundFeature(ApplMode mode, boolean global) {
        super(global ? "GlobalBound" : "PointwiseBound", global ? "Global_bound" : "Pointwise_bound", global ? "gbnd" : "pbnd", mode,
                global ? new DomainLevel[] { DomainLevel.GLOBAL } : ALL_LEVELS, "bound");
    }
}
