package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A plane of symmetry of a porous medium flow: no flow crosses it.
 */
public class BoundaryFeature extends TransportFeature {

    public BoundaryFeature(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\rho\\mathbf{u}=0" };
    }
}
