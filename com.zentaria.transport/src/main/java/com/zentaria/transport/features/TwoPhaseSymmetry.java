/*
 * Supplies only equations and no inputs, since initSpecs is not overridden: the normal velocity is
 * zero and the viscous stress has no tangential part on the plane.
 */
package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;

/**
 * A plane of symmetry of a two-phase flow.
 */
public class TwoPhaseSymmetry extends TransportFeature {

    public TwoPhaseSymmetry(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=\\mathbf{0}" };
    }
}
