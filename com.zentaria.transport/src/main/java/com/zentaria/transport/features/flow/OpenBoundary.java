package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An open boundary: the fluid may enter or leave against the given normal stress.
 */
public class OpenBoundary extends TransportFeature {

    public OpenBoundary(ApplMode mode) {
        super("OpenBoundary", "Open_boundary", "open", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("f0", "Normal_stress", "0[N/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-f_0\\mathbf{n}" };
    }
}
