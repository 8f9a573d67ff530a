package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A thin barrier on interior boundaries of a porous medium flow: no flow crosses it from either
 * side.
 */
public class CouplingFeature extends TransportFeature {

    public CouplingFeature(ApplMode mode) {
        super("ThinBarrier", "Thin_barrier", "tb", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}_u\\cdot\\rho\\mathbf{u}_u=0", "-\\mathbf{n}_d\\cdot\\rho\\mathbf{u}_d=0" };
    }
}
