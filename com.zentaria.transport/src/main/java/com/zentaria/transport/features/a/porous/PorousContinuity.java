/*
 * Declares the continuity condition of a porous medium flow on interior boundaries and the two
 * LaTeX equations it shows, one per field.
 */
package com.zentaria.transport.features.a.porous;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;
import com.zentaria.transport.util.TransportDB;

/**
 * Continuity of a porous medium flow across interior boundaries.
 */
public class PorousContinuity extends TransportFeature {

    public PorousContinuity(ApplMode mode) {
        super(TransportDB.Res.x, mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        // Velocity first, then pressure; each equates the u side of the boundary with the d side.
        return new String[] { "\\mathbf{u}_u=\\mathbf{u}_d", "p_u=p_d" };
    }
}
