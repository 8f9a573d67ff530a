package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.flow.common.FlowHelper;

/**
 * The helper of a dispersed two-phase flow's features: their velocity and pressure model inputs
 * read the mixture's fields.
 */
public class DispersedFlowHelper extends FlowHelper {

    public DispersedFlowHelper(ApplMode mode) {
        super(mode);
    }
}
