package com.zentaria.transport.features.flow;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A plane of symmetry of a flow: no flow crosses it and it has no shear stress.
 */
public class Symmetry extends TransportFeature {

    public Symmetry(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=\\mathbf{0}" };
    }
}
