/*
 * Prescribes a normal stress F0 on boundaries: the total traction, pressure plus viscous stress K,
 * is set to -F0 times the normal, so the default F0 of zero leaves the boundary free of traction.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A given stress on boundaries of a flow.
 */
public class FlowBoundaryStress extends TransportFeature {

    public FlowBoundaryStress(ApplMode mode) {
        super("BoundaryStress", "Boundary_stress", "bs", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("F0", "Normal_stress", "0[N/m^2]");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "[-p\\mathbf{I}+\\mathbf{K}]\\mathbf{n}=-F_0\\mathbf{n}" };
    }
}
