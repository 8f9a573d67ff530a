package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * Fixes the gauge of the vector potential in the domains (the Coulomb gauge), through an added
 * scalar field.
 */
public class GaugeFixing extends MaxwellFeature {

    public GaugeFixing(ApplMode mode, boolean restricted) {
        super("GaugeFixing", "Gauge_fixing_for_A-field", "gfa", mode, Type.CONTRIBUTING, DOMAINS, restricted);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "psi0", "1[A/m]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\nabla\\cdot\\mathbf{A}=0" };
    }
}
