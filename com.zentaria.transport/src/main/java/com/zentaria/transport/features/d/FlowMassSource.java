/*
 * Declares a domain feature that puts a mass source Qm on the right of a flow's continuity
 * equation, so the velocity's divergence is nonzero where Qm is.
 */
package com.zentaria.transport.features.d;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A mass source of a flow in the domains.
 */
public class FlowMassSource extends TransportFeature {

    public FlowMassSource(ApplMode mode) {
        super("MassSource", "Mass_source", "ms", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        // The default of 0 kg/(m^3*s) leaves rho div u = 0; a Qm of 2 with rho of 1000 kg/m^3
        // gives div u = 0.002 1/s.
        addScalar("Qm", "Mass_source", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\rho\\nabla\\cdot\\mathbf{u}=Q_m" };
    }
}
