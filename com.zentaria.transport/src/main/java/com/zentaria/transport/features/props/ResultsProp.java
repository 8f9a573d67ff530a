package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The results a species transport interface computes: whether it adds its flux variables to the
 * results.
 */
public class ResultsProp extends TransportProperty {

    public ResultsProp(ApplMode mode) {
        super("Results", "Results", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("fluxes", "Compute_boundary_fluxes", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
