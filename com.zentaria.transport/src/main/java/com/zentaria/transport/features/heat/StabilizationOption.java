package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The consistent stabilization of a heat transfer interface: streamline and crosswind diffusion
 * for convection-dominated heat transfer.
 */
public class StabilizationOption extends TransportProperty {

    public StabilizationOption(ApplMode mode) {
        super("Stabilization", "Consistent_stabilization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("streamline", "Streamline_diffusion", "1", new String[] { "0", "1" }, new String[] { "Off", "On" });
        addChoice("crosswind", "Crosswind_diffusion", "1", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
