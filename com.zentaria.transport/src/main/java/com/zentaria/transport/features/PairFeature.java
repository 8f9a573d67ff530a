package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * Continuity of the pressure of a porous medium flow across a pair of boundaries.
 */
public class PairFeature extends TransportFeature {

    public PairFeature(ApplMode mode) {
        super("PairContinuity", "Continuity_(pairs)", "pcont", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "p_u=p_d", "\\mathbf{n}\\cdot(\\rho\\mathbf{u}_u-\\rho\\mathbf{u}_d)=0" };
    }
}
