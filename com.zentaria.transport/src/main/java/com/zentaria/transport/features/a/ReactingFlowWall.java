package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a reacting flow: no slip and no species flux.
 */
public class ReactingFlowWall extends TransportFeature {

    public ReactingFlowWall(ApplMode mode) {
        super(TransportDB.Res.iL, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=\\mathbf{0}", "-\\mathbf{n}\\cdot\\mathbf{j}_i=0" };
    }
}
