package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An open boundary of a reacting flow: the fluid may enter or leave; where it enters it has the
 * exterior composition.
 */
public class ReactingFlowOpenBoundary extends TransportFeature {

    public ReactingFlowOpenBoundary(ApplMode mode) {
        super("OpenBoundary", "Open_boundary", "open", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("f0", "Normal_stress", "0[N/m^2]");
        addScalar("w0", "Exterior_mass_fraction", "0");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-f_0\\mathbf{n}", "\\omega_i=\\omega_{i,0},\\quad\\mathbf{n}\\cdot\\mathbf{u}<0" };
    }
}
