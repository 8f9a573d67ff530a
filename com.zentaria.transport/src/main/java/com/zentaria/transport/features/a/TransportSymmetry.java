package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A plane of symmetry of a transport interface: the transported quantity does not cross it (in a
 * free molecular flow, the molecules reflect specularly).
 */
public class TransportSymmetry extends TransportFeature {

    public TransportSymmetry(ApplMode mode) {
        super("Symmetry", "Symmetry", "sym", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "-\\mathbf{n}\\cdot\\mathbf{N}=0" };
    }
}
