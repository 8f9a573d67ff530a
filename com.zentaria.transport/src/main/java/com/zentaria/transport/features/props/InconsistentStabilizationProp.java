package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The inconsistent stabilization of a species transport interface: isotropic diffusion, with its
 * tuning parameter.
 */
public class InconsistentStabilizationProp extends TransportProperty {

    public InconsistentStabilizationProp(ApplMode mode) {
        super("InconsistentStabilization", "Inconsistent_stabilization", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("isotropic", "Isotropic_diffusion", "0", new String[] { "0", "1" },
                new String[] { "Off", "On" });
        addScalar("delta_id", "Tuning_parameter", "0.25");
    }
}
