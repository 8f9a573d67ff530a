package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a dispersed two-phase flow: no slip for the continuous phase and no flux of the
 * dispersed phase.
 */
public class DispersedFlowWall extends TransportFeature {

    public DispersedFlowWall(ApplMode mode) {
        super(TransportDB.Res.ew, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=\\mathbf{0}", "\\mathbf{n}\\cdot\\phi_d\\mathbf{u}_d=0" };
    }
}
