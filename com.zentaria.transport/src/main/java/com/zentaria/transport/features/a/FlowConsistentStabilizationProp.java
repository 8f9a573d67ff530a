/*
 * Holds two independent on/off choices, streamline and crosswind diffusion, each stored as "0" or
 * "1" with "Off" and "On" labels; both default to "1", so a new flow starts with both
 * stabilizations on.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The consistent stabilization of a flow: streamline and crosswind diffusion.
 */
public class FlowConsistentStabilizationProp extends TransportProperty {

    public FlowConsistentStabilizationProp(ApplMode mode) {
        super("ConsistentStabilization", "Consistent_stabilization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("streamline", "Streamline_diffusion", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
        addChoice("crosswind", "Crosswind_diffusion", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
