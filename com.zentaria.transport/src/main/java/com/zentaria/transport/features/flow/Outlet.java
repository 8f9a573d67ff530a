/*
 * Prescribes the outlet pressure p0, 0 Pa by default, on boundaries as a normal-stress condition.
 */
package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An outlet: the normal stress is the given pressure.
 */
public class Outlet extends TransportFeature {

    public Outlet(ApplMode mode) {
        super("Outlet", "Outlet", "out", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // This is the same stress balance as the open boundary, with p0 in place of f0.
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}" };
    }
}
