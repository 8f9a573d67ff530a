package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A mass source of a porous medium flow in the domains.
 */
public class SourceFeature extends TransportFeature {

    public SourceFeature(ApplMode mode) {
        super("MassSource", "Mass_source", "ms", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("Qm", "Mass_source", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\nabla\\cdot(\\rho\\mathbf{u})=Q_m" };
    }
}
