/*
 * Contributes a line current of I0 amperes along edges, stated as an external current density.
 */
package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A current along edges.
 */
public class EdgeCurrent extends MaxwellFeature {

    public EdgeCurrent(ApplMode mode) {
        super("EdgeCurrent", "Edge_current", "edc", mode, Type.CONTRIBUTING, EDGES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "I0", "0[A]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        // Only the external current is stated, with no line source in current conservation, unlike
        // EdgeCouplingFeature.
        return new String[] { "\\mathbf{J}_e=I_0\\,\\delta_l\\,\\mathbf{t}" };
    }
}
