/*
 * Sets the total normal stress on the outlet boundaries to the pressure p0, acting inward along
 * the normal.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * An outlet of a dispersed two-phase flow.
 */
public class DispersedFlowOutlet extends TransportFeature {

    public DispersedFlowOutlet(ApplMode mode) {
        super("Outlet", "Outlet", "out", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // [-pI+K] is the stress tensor whose divergence appears in DispersedFlowFluid's momentum
        // equation, so with p0 = 0 the outlet carries no traction.
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}" };
    }
}
