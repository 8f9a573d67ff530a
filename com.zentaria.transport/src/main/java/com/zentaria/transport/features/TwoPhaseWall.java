package com.zentaria.transport.features;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.util.TransportDB;

/**
 * A wall of a two-phase flow: no slip, and the fluid interface meets it at the given contact
 * angle.
 */
public class TwoPhaseWall extends TransportFeature {

    public TwoPhaseWall(ApplMode mode) {
        super(TransportDB.Res.iJ, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected void initSpecs(ApplMode mode) {
        addScalar("theta_w", "Contact_angle", "pi/2");
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}=\\mathbf{0}", "\\mathbf{n}_\\Gamma\\cdot\\mathbf{n}=\\cos\\theta_w" };
    }
}
