package com.zentaria.transport.features.a.a;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * Continuity of a porous medium flow across interior boundaries.
 */
public class i extends TransportFeature {

    public i(ApplMode mode) {
        super(TransportDB.Res.x, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "\\mathbf{u}_u=\\mathbf{u}_d", "p_u=p_d" };
    }
}
