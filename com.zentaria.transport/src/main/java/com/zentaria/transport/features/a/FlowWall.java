/*
 * A no-slip wall: the velocity is zero on the boundary, and it defines no inputs; PorousWall uses
 * the same table entry and equation.
 */
package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a flow: no slip.
 */
public class FlowWall extends TransportFeature {

    public FlowWall(ApplMode mode) {
        super(TransportDB.Res.iK, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=\\mathbf{0}" };
    }
}
