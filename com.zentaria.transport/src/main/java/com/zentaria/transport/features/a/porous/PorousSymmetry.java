/*
 * Declares the symmetry plane of a porous medium flow through two LaTeX equations: no normal
 * velocity and no tangential part of K n.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A plane of symmetry of a porous medium flow.
 */
public class PorousSymmetry extends TransportFeature {

    public PorousSymmetry(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // The second equation subtracts the normal part of K n, so only its tangential part is
        // forced to zero and the normal stress stays free.
        return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=\\mathbf{0}" };
    }
}
