package com.zentaria.transport.features.defaults;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The default transport settings of a species interface: the diffusion coefficient that its
 * features start with.
 */
public class TransportDefault extends TransportProperty {

    public TransportDefault(ApplMode mode) {
        super("TransportDefaults", "Transport_defaults", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("D", "Diffusion_coefficient", "1e-9[m^2/s]");
    }
}
