/*
 * Declares one source parameter S and uses it as each species' reaction rate and, summed over all
 * species, as the source of the continuity equation.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A mass source of the species of a reacting flow.
 */
public class ReactingFlowMassSource extends TransportFeature {

    public ReactingFlowMassSource(ApplMode mode) {
        super("MassSource", "Mass_source", "ms", mode, Type.CONTRIBUTING, DOMAINS);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("S", "Mass_source", "0[kg/(m^3*s)]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Both equations use S_i, so the total mass source equals the sum of the per-species
        // sources.
        return new String[] { "R_i=S_i", "\\nabla\\cdot(\\rho\\mathbf{u})=\\sum_iS_i" };
    }
}
