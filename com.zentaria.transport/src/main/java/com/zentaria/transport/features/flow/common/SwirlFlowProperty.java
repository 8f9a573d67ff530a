package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether an axisymmetric flow swirls about its axis: the azimuthal velocity component is solved
 * for.
 */
public class SwirlFlowProperty extends TransportProperty {

    public SwirlFlowProperty(ApplMode mode) {
        super("SwirlFlow", "Swirl_flow", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("swirl", "Swirl_flow", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
