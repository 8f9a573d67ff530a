package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether a flow neglects its inertial term (Stokes flow); on by default for the flows that are
 * slow by nature.
 */
public class NeglectInertiaProperty extends TransportProperty {

    private final boolean neglect;

    public NeglectInertiaProperty(ApplMode mode, boolean neglect) {
        super("NeglectInertia", "Neglect_inertial_term", mode);
        this.neglect = neglect;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("neglectInertia", "Neglect_inertial_term_(Stokes_flow)", this.neglect ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
    }
}
