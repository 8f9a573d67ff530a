package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The consistent stabilization of a flow: streamline and crosswind diffusion, on by default where
 * it is asked for.
 */
public class ConsistentStabilizationFeature extends TransportProperty {

    private final boolean enabled;

    public ConsistentStabilizationFeature(ApplMode mode, boolean enabled) {
        super("ConsistentStabilization", "Consistent_stabilization", mode);
        this.enabled = enabled;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        String on = this.enabled ? "1" : "0";
        addChoice("streamline", "Streamline_diffusion", on, new String[] { "0", "1" }, new String[] { "Off", "On" });
        addChoice("crosswind", "Crosswind_diffusion", on, new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
