/*
 * Shows the same two symmetry conditions as TwoPhaseSymmetry, zero normal velocity and no
 * tangential viscous stress, with no inputs of its own; only the naming, from a table entry,
 * differs.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A plane of symmetry of a flow.
 */
public class FlowSymmetry extends TransportFeature {

    public FlowSymmetry(ApplMode mode) {
        super(TransportDB.Res.bn, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}\\cdot\\mathbf{n}=0", "\\mathbf{K}\\mathbf{n}-(\\mathbf{K}\\mathbf{n}\\cdot\\mathbf{n})\\mathbf{n}=\\mathbf{0}" };
    }
}
