package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.flow.common.FlowHelper;

/**
 * The helper of a single-phase flow's domain features: their velocity and pressure model inputs
 * read the flow's own fields.
 */
public class SinglePhaseFlowHelper extends FlowHelper {

    public SinglePhaseFlowHelper(ApplMode mode) {
        super(mode);
    }
}
