package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * A wall on interior boundaries of a flow, with no slip on both its sides.
 */
public class FlowInteriorWall extends TransportFeature {

    public FlowInteriorWall(ApplMode mode) {
        super("InteriorWall", "Interior_wall", "iwall", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}_u=\\mathbf{0}", "\\mathbf{u}_d=\\mathbf{0}" };
    }
}
