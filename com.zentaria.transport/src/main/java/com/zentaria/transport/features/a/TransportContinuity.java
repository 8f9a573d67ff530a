package com.zentaria.transport.features.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * Continuity across the interior boundaries of a transport interface: what leaves one side enters
 * the other (in a free molecular flow, the molecules cross the boundary unhindered).
 */
public class TransportContinuity extends TransportFeature {

    public TransportContinuity(ApplMode mode) {
        super(TransportDB.Res.x, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    /**
     * A feature of a multiphysics interface (true) or of a single one: either way its equations
     * are stated for the interface's dependent variables.
     */
    public TransportContinuity(ApplMode mode, boolean multiphysics) {
        this(mode);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{n}\\cdot(\\mathbf{N}_u-\\mathbf{N}_d)=0" };
    }
}
