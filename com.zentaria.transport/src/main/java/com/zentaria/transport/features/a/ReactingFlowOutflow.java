package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An outflow of a reacting flow: the fluid leaves against the given pressure and the species by
 * convection only.
 */
public class ReactingFlowOutflow extends TransportFeature {

    public ReactingFlowOutflow(ApplMode mode) {
        super("Outflow", "Outflow", "out", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("p0", "Pressure", "0[Pa]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-p_0\\mathbf{n}", "-\\mathbf{n}\\cdot\\rho D_i\\nabla\\omega_i=0" };
    }
}
