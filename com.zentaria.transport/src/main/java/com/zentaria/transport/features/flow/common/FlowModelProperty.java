package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The flow model: laminar flow, or creeping flow where the inertial term is neglected.
 */
public class FlowModelProperty extends TransportProperty {

    public FlowModelProperty(ApplMode mode) {
        super("FlowModel", "Flow_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("flowModel", "Flow_model", "laminar", new String[] { "laminar", "creeping" },
                new String[] { "Laminar_flow", "Creeping_flow" });
    }
}
