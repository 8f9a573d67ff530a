/*
 * Exposes a switch for pseudo time stepping, whose default is set by the constructor flag, and an
 * expression for the CFL number.
 */
package com.zentaria.transport.features.flow.common;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportProperty;

/**
 * Whether a stationary flow is solved with pseudo time stepping, and its CFL number.
 */
public class PseudoTimeProperty extends TransportProperty {

    private final boolean enabled;

    public PseudoTimeProperty(ApplMode mode, boolean enabled) {
        super("PseudoTimeStepping", "Pseudo_time_stepping", mode);
        this.enabled = enabled;
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addChoice("usePseudoTime", "Use_pseudo_time_stepping", this.enabled ? "1" : "0", new String[] { "0", "1" }, new String[] { "Off", "On" });
        // The CFL number grows by a factor of 1.3 per step of niterCMP, from 1 at niterCMP=1 to
        // 1.3^9, about 10.6, from niterCMP=10 on.
        addScalar("CFLratio", "CFL_number_expression", "1.3^min(niterCMP-1,9)");
    }
}
