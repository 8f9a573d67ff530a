/*
 * Prescribes on boundaries that pressure plus viscous stress K along the normal equals -f0 n,
 * where the normal stress f0 defaults to zero.
 */
package com.zentaria.transport.features.flow.laminar;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * An open boundary of a laminar flow.
 */
public class LaminarOpenBoundary extends TransportFeature {

    public LaminarOpenBoundary(ApplMode mode) {
        super("OpenBoundary", "Open_boundary", "open", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("f0", "Normal_stress", "0[N/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // A zero f0 leaves the boundary free of traction.
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-f_0\\mathbf{n}" };
    }
}
