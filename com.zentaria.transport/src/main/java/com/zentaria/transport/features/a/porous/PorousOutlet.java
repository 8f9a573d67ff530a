/*
 * Declares the outlet boundary of a porous medium flow with one scalar, the outlet pressure p0,
 * and its normal stress condition.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An outlet of a porous medium flow.
 */
public class PorousOutlet extends TransportFeature {

    public PorousOutlet(ApplMode mode) {
        super("Outlet", "Outlet", "out", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Pressure together with the K term, acting on n, must equal -p0 n; with the default p0 of
        // 0 Pa the right side vanishes.
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}" };
    }
}
