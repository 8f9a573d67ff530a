package com.zentaria.transport.features.heat;

import com.zentaria.applapi.ApplMode;
import com.zentaria.transport.features.TransportFeature;

/**
 * Continuity of the temperature and of the normal heat flux across a pair of boundaries of a
 * shell.
 */
public class ContinuityFeature extends TransportFeature {

    public ContinuityFeature(ApplMode mode) {
        super("Continuity", "Continuity", "cont", mode, Type.EXCLUSIVE, BOUNDARIES);
    }

    @Override
    protected String[] getEquationStrings(ApplMode mode) {
        return new String[] { "T_u=T_d", "\\mathbf{n}\\cdot(\\mathbf{q}_u-\\mathbf{q}_d)=0" };
    }
}
