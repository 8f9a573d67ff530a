package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The inconsistent stabilization of a flow: isotropic diffusion, on by default where it is asked
 * for.
 */
public class InconsistentStabilizationFeature extends TransportProperty {

    private final boolean enabled;

    public InconsistentStabilizationFeature(ApplMode mode, boolean enabled) {
        super("InconsistentStabilization", "Inconsistent_stabilization", mode);
        this.enabled = enabled;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("isotropic", "Isotropic_diffusion", this.enabled ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
        addScalar("delta_id", "Tuning_parameter", "0.5");
    }
}
