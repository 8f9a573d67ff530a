package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether the species of a reacting flow are carried by the flow's velocity.
 */
public class VelocityCouplingProp extends TransportProperty {

    public VelocityCouplingProp(ApplMode mode) {
        super("VelocityCoupling", "Velocity_coupling", mode);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("convection", "Convection_by_the_flow", "1", new String[] { "0", "1" },
                new String[] { "Off", "On" });
    }
}
