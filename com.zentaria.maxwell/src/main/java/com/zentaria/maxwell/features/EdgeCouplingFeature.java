package com.zentaria.maxwell.features;

import com.zentaria.applapi.ApplMode;

/**
 * A current along edges that both fields see: it enters Ampere's law as an external current and
 * current conservation as a line source.
 */
public class EdgeCouplingFeature extends MaxwellFeature {

    public EdgeCouplingFeature(ApplMode mode) {
        super("EdgeCoupling", "Edge_current", "edc", mode, Type.CONTRIBUTING, EDGES, false);
    }

    @Override
    protected String[] parameters(ApplMode mode) {
        return new String[] { "I0", "0[A]" };
    }

    @Override
    protected String[] equations(ApplMode mode) {
        return new String[] { "\\mathbf{J}_e=I_0\\,\\delta_l\\,\\mathbf{t}", "\\nabla\\cdot\\mathbf{J}=I_0\\,\\delta_l" };
    }
}
