package com.zentaria.transport.features.props;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * The physical model of a species transport interface: whether the species move in a free fluid or
 * in a porous medium.
 */
public class PhysicalModelProp extends TransportProperty {

    public PhysicalModelProp(ApplMode mode) {
        super("PhysicalModel", "Physical_model", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("porousMedia", "Transport_medium", "0", new String[] { "0", "1" },
                new String[] { "Free_fluid", "Porous_medium" });
    }
}
